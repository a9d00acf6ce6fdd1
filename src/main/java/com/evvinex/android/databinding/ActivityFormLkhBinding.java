/*
 * Binds the activity_form_lkh layout to five typed view references under a RelativeLayout root.
 * The inflate overloads inflate the tree and pass its root to bind. bind looks up each ID in order
 * and builds an instance only when every view is present. Otherwise it throws a
 * NullPointerException naming the first ID it could not resolve.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityFormLkhBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText date;

  @NonNull
  public final EditText kegiatan;

  @NonNull
  public final BottomNavigationView navController;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText totalMenit;

  /**
   * Private, so bind is the only caller; all five views reach it already checked for null.
   */
  private ActivityFormLkhBinding(@NonNull RelativeLayout rootView, @NonNull EditText date,
      @NonNull EditText kegiatan, @NonNull BottomNavigationView navController,
      @NonNull Button submitButton, @NonNull EditText totalMenit) {
    this.rootView = rootView;
    this.date = date;
    this.kegiatan = kegiatan;
    this.navController = navController;
    this.submitButton = submitButton;
    this.totalMenit = totalMenit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormLkhBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent without attaching means the XML root's layout_ attributes have nothing to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormLkhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false so the inflater returns the new root; attaching is done
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_form_lkh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormLkhBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id at the lookup that failed; if kegiatan and total_menit are both
    // missing, kegiatan is reported because it is checked earlier.
    missingId: {
      id = R.id.date;
      EditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.kegiatan;
      EditText kegiatan = ViewBindings.findChildViewById(rootView, id);
      if (kegiatan == null) {
        break missingId;
      }

      id = R.id.nav_controller;
      BottomNavigationView navController = ViewBindings.findChildViewById(rootView, id);
      if (navController == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.total_menit;
      EditText totalMenit = ViewBindings.findChildViewById(rootView, id);
      if (totalMenit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
      return new ActivityFormLkhBinding((RelativeLayout) rootView, date, kegiatan, navController,
          submitButton, totalMenit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing total_menit gives "Missing required view with ID:
    // com.evvinex.android:id/total_menit".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

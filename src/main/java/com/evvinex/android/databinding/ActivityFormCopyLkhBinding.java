/*
 * Binds the activity_form_copy_lkh layout to typed view references. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up six child views by ID in a fixed order
 * and calls the private constructor only when all six are found. A missing view ends binding with
 * a NullPointerException that names its ID, and a root that is not a RelativeLayout fails the cast
 * in bind.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityFormCopyLkhBinding implements ViewBinding {
  /**
   * Top of the inflated tree, handed back by getRoot; its type is fixed by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText bulan;

  @NonNull
  public final EditText dateFinish;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final Spinner jenisKegiatan;

  @NonNull
  public final BottomNavigationView navController;

  @NonNull
  public final Button previewButton;

  private ActivityFormCopyLkhBinding(@NonNull RelativeLayout rootView, @NonNull EditText bulan,
      @NonNull EditText dateFinish, @NonNull EditText dateStart, @NonNull Spinner jenisKegiatan,
      @NonNull BottomNavigationView navController, @NonNull Button previewButton) {
    this.rootView = rootView;
    this.bulan = bulan;
    this.dateFinish = dateFinish;
    this.dateStart = dateStart;
    this.jenisKegiatan = jenisKegiatan;
    this.navController = navController;
    this.previewButton = previewButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormCopyLkhBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormCopyLkhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the layout's own root rather
    // than the parent; passing parent still gives that root matching layout parameters. Attaching
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_form_copy_lkh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormCopyLkhBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A break from this labeled block skips the return and falls through to the error path, with
    // id still holding the lookup that failed; if bulan and date_start were both missing, bulan is
    // reported because it is checked first.
    missingId: {
      id = R.id.bulan;
      EditText bulan = ViewBindings.findChildViewById(rootView, id);
      if (bulan == null) {
        break missingId;
      }

      id = R.id.date_finish;
      EditText dateFinish = ViewBindings.findChildViewById(rootView, id);
      if (dateFinish == null) {
        break missingId;
      }

      id = R.id.date_start;
      EditText dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
        break missingId;
      }

      id = R.id.jenis_kegiatan;
      Spinner jenisKegiatan = ViewBindings.findChildViewById(rootView, id);
      if (jenisKegiatan == null) {
        break missingId;
      }

      id = R.id.nav_controller;
      BottomNavigationView navController = ViewBindings.findChildViewById(rootView, id);
      if (navController == null) {
        break missingId;
      }

      id = R.id.preview_button;
      Button previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      return new ActivityFormCopyLkhBinding((RelativeLayout) rootView, bulan, dateFinish,
          dateStart, jenisKegiatan, navController, previewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

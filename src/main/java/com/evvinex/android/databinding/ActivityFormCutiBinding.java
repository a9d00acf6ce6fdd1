/*
 * Binds the activity_form_cuti layout to six typed view references. The inflate overloads create
 * the tree and pass its root to bind. bind resolves each ID in order and only then builds an
 * instance through the private constructor. The first absent view aborts binding with a
 * NullPointerException carrying its resource name, and the root is cast to RelativeLayout.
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

public final class ActivityFormCutiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText dateFinish;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final Spinner kategoriCuti;

  @NonNull
  public final BottomNavigationView navController;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button uploadFile;

  /**
   * Reached only from bind, after every argument has been found, so no field of a built instance
   * is null.
   */
  private ActivityFormCutiBinding(@NonNull RelativeLayout rootView, @NonNull EditText dateFinish,
      @NonNull EditText dateStart, @NonNull Spinner kategoriCuti,
      @NonNull BottomNavigationView navController, @NonNull Button submitButton,
      @NonNull Button uploadFile) {
    this.rootView = rootView;
    this.dateFinish = dateFinish;
    this.dateStart = dateStart;
    this.kategoriCuti = kategoriCuti;
    this.navController = navController;
    this.submitButton = submitButton;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormCutiBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the XML root's layout_
    // attributes have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormCutiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the inflated root itself; when the
    // caller asks for attaching, addView does it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_form_cuti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormCutiBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block leaves id set to the failed lookup; for example, with
    // kategori_cuti missing, date_finish and date_start pass, kategori_cuti breaks, and
    // nav_controller and later IDs are never checked.
    missingId: {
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

      id = R.id.kategori_cuti;
      Spinner kategoriCuti = ViewBindings.findChildViewById(rootView, id);
      if (kategoriCuti == null) {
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

      id = R.id.upload_file;
      Button uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      // Fails with ClassCastException rather than the missing-view error if the layout root is not
      // a RelativeLayout.
      return new ActivityFormCutiBinding((RelativeLayout) rootView, dateFinish, dateStart,
          kategoriCuti, navController, submitButton, uploadFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing upload_file gives "Missing required view with ID:
    // com.evvinex.android:id/upload_file".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

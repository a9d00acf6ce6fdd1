/*
 * Binds the activity_form_izin layout, whose root is a LinearLayout, to seven typed view
 * references. The inflate overloads inflate the tree and pass its root to bind. bind finds each
 * child by ID in order and creates an instance only when every lookup succeeds. Otherwise it
 * throws a NullPointerException naming the first ID it could not find. Unlike the RelativeLayout
 * forms, getRoot here returns a LinearLayout, so callers that use the root's type must match.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityFormIzinBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the LinearLayout cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dateFinish;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final ImageView imageFile;

  @NonNull
  public final Spinner kategoriIzin;

  @NonNull
  public final BottomNavigationView navController;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button uploadFile;

  /**
   * Private, so instances come only out of bind, after each of the seven views has been found.
   */
  private ActivityFormIzinBinding(@NonNull LinearLayout rootView, @NonNull EditText dateFinish,
      @NonNull EditText dateStart, @NonNull ImageView imageFile, @NonNull Spinner kategoriIzin,
      @NonNull BottomNavigationView navController, @NonNull Button submitButton,
      @NonNull Button uploadFile) {
    this.rootView = rootView;
    this.dateFinish = dateFinish;
    this.dateStart = dateStart;
    this.imageFile = imageFile;
    this.kategoriIzin = kategoriIzin;
    this.navController = navController;
    this.submitButton = submitButton;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormIzinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root's layout_ attributes from XML then
    // go unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormIzinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value as the new root instead of the
    // parent, while parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_form_izin, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormIzinBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written; the first null breaks out with id naming that view, so if
    // image_file and upload_file are both absent, only image_file is reported.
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

      id = R.id.image_file;
      ImageView imageFile = ViewBindings.findChildViewById(rootView, id);
      if (imageFile == null) {
        break missingId;
      }

      id = R.id.kategori_izin;
      Spinner kategoriIzin = ViewBindings.findChildViewById(rootView, id);
      if (kategoriIzin == null) {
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

      // The cast requires the root of activity_form_izin to be a LinearLayout; any other type
      // fails here with ClassCastException.
      return new ActivityFormIzinBinding((LinearLayout) rootView, dateFinish, dateStart, imageFile,
          kategoriIzin, navController, submitButton, uploadFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing image_file gives "Missing required view with ID:
    // com.evvinex.android:id/image_file".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the show_preview_camerax_result layout to typed fields. The inflate methods build the view
 * tree and pass its root to bind, which finds the image view and the material button by id and
 * keeps them with the root. The root must be a LinearLayout, because bind casts it.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.button.MaterialButton;

public final class ShowPreviewCameraxResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertPreviewCamerax;

  @NonNull
  public final MaterialButton rotateImageButton;

  private ShowPreviewCameraxResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView alertPreviewCamerax, @NonNull MaterialButton rotateImageButton) {
    this.rootView = rootView;
    this.alertPreviewCamerax = alertPreviewCamerax;
    this.rotateImageButton = rotateImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowPreviewCameraxResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowPreviewCameraxResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the view afterwards, so root is always the layout's own
    // root and not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.show_preview_camerax_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowPreviewCameraxResultBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up so a missing one can be reported by name.
    int id;
    // A lookup that finds nothing breaks out of this labeled block and skips the constructor, so
    // the throw below is reached with id set to the first view that is missing.
    missingId: {
      id = R.id.alert_preview_camerax;
      ImageView alertPreviewCamerax = ViewBindings.findChildViewById(rootView, id);
      if (alertPreviewCamerax == null) {
        break missingId;
      }

      id = R.id.rotate_image_button;
      MaterialButton rotateImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateImageButton == null) {
        break missingId;
      }

      return new ShowPreviewCameraxResultBinding((LinearLayout) rootView, alertPreviewCamerax,
          rotateImageButton);
    }
    // Turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_camerax layout, a NestedScrollView root containing a camera PreviewView and a
 * single Button. The inflate overloads inflate that layout and hand the root to bind, which finds
 * both children by id or throws a NullPointerException that names the first one absent.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.camera.view.PreviewView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

/**
 * A view binding for the {@code R.layout.activity_camerax} layout resource.
 */
public final class ActivityCameraxBinding implements ViewBinding {
  /**
   * Held as a NestedScrollView because bind casts the supplied view to that type.
   */
  private final NestedScrollView rootView;

  public final PreviewView cameraxView;

  public final Button takeFoto;

  private ActivityCameraxBinding(NestedScrollView rootView,
      PreviewView cameraxView, Button takeFoto) {
    this.rootView = rootView;
    this.cameraxView = cameraxView;
    this.takeFoto = takeFoto;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ActivityCameraxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCameraxBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees this layout's root; attachment happens only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camerax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCameraxBinding bind(View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.cameraxView;
      PreviewView cameraxView = ViewBindings.findChildViewById(rootView, id);
      if (cameraxView == null) {
        break missingId;
      }

      // Only reached after cameraxView was found, so a failure here always names take_foto.
      id = R.id.take_foto;
      Button takeFoto = ViewBindings.findChildViewById(rootView, id);
      if (takeFoto == null) {
        break missingId;
      }

      return new ActivityCameraxBinding((NestedScrollView) rootView, cameraxView, takeFoto);
    }
    // id holds the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the bottomsheet_prev_lkh layout, whose root is a LinearLayout
 * holding a header, a RecyclerView and a TextView named submitCopyLkh. inflate builds the tree
 * from that resource and passes it to bind. bind exposes the root twice, as getRoot and as
 * bottomSheetPrevLkh, and then finds five children by id. The binding is built only when every
 * child exists; otherwise bind throws with the first missing id.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class BottomsheetPrevLkhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns it from the root instead of by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout bottomSheetPrevLkh;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView submitCopyLkh;

  /**
   * Private; bind passes the same LinearLayout as both rootView and bottomSheetPrevLkh.
   */
  private BottomsheetPrevLkhBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetPrevLkh, @NonNull TextView headerTitle,
      @NonNull ImageView imageClose, @NonNull LinearLayout layoutHeader,
      @NonNull RecyclerView recycleView, @NonNull TextView submitCopyLkh) {
    this.rootView = rootView;
    this.bottomSheetPrevLkh = bottomSheetPrevLkh;
    this.headerTitle = headerTitle;
    this.imageClose = imageClose;
    this.layoutHeader = layoutHeader;
    this.recycleView = recycleView;
    this.submitCopyLkh = submitCopyLkh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetPrevLkhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetPrevLkhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from the parent;
    // addView then attaches once, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottomsheet_prev_lkh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetPrevLkhBinding bind(@NonNull View rootView) {
    // The root itself is the bottom sheet layout.
    LinearLayout bottomSheetPrevLkh = (LinearLayout) rootView;

    // The first missing view breaks out of the block; id then names it.
    int id;
    // Lookups run in the order header_title, imageClose, layoutHeader, recycleView,
    // submit_copy_lkh; with recycleView missing, id is R.id.recycleView at the break and
    // submit_copy_lkh is not searched.
    missingId: {
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.submit_copy_lkh;
      TextView submitCopyLkh = ViewBindings.findChildViewById(rootView, id);
      if (submitCopyLkh == null) {
        break missingId;
      }

      // This cast matches the one done before the lookups, so a root that is not a LinearLayout
      // has already thrown ClassCastException before any lookup runs.
      return new BottomsheetPrevLkhBinding((LinearLayout) rootView, bottomSheetPrevLkh, headerTitle,
          imageClose, layoutHeader, recycleView, submitCopyLkh);
    }
    // The message shows the package:id/entry name of the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the bottomsheet_rekap_absen layout, whose root is a
 * LinearLayout with a header and a RecyclerView. inflate creates the tree from that resource and
 * hands it to bind. bind uses the root itself as bottomSheetRekapAbsen, then resolves four
 * children by id in a fixed order. The binding is built only when every lookup succeeds; the first
 * failure throws with that view's id.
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

public final class BottomsheetRekapAbsenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout bottomSheetRekapAbsen;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * Private; bind passes the one root LinearLayout for both rootView and bottomSheetRekapAbsen.
   */
  private BottomsheetRekapAbsenBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetRekapAbsen, @NonNull TextView headerTitle,
      @NonNull ImageView imageClose, @NonNull LinearLayout layoutHeader,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.bottomSheetRekapAbsen = bottomSheetRekapAbsen;
    this.headerTitle = headerTitle;
    this.imageClose = imageClose;
    this.layoutHeader = layoutHeader;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetRekapAbsenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetRekapAbsenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView below, while parent still shapes the root's layout params;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottomsheet_rekap_absen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetRekapAbsenBinding bind(@NonNull View rootView) {
    // The root itself is the bottom sheet layout.
    LinearLayout bottomSheetRekapAbsen = (LinearLayout) rootView;

    // The first missing view breaks out of the block; id then names it.
    int id;
    // Example: if header_title and imageClose are found but layoutHeader is not, id equals
    // R.id.layoutHeader at the break and the recycleView lookup is skipped.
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

      // The root was already cast at the top of bind, so a root that is not a LinearLayout has
      // already thrown ClassCastException before any lookup.
      return new BottomsheetRekapAbsenBinding((LinearLayout) rootView, bottomSheetRekapAbsen,
          headerTitle, imageClose, layoutHeader, recycleView);
    }
    // The message shows the package:id/entry name of the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

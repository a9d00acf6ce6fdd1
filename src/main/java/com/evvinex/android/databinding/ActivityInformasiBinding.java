/*
 * Binds the activity_informasi layout to a RecyclerView and a SwipeRefreshLayout under a
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind. bind finds
 * both views by ID and builds an instance only when both exist. Otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityInformasiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleViewData;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private ActivityInformasiBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleViewData, @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.recycleViewData = recycleViewData;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformasiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformasiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the layout's root; with attachToParent
    // true, the later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_informasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformasiBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // recycleViewData is checked before refresh, so when both are missing the error names
    // recycleViewData.
    missingId: {
      id = R.id.recycleViewData;
      RecyclerView recycleViewData = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewData == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityInformasiBinding((LinearLayout) rootView, recycleViewData, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

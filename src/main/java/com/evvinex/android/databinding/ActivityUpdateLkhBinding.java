/*
 * Gives typed access to the views of the activity_update_lkh layout, whose root is a ScrollView
 * holding three EditText fields and a submit button. inflate builds the tree from that resource
 * and forwards it to bind, attaching it to a parent only when asked. bind looks up each child by
 * id in turn and constructs the binding only after all four are found, or else throws with the
 * missing view's id.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityUpdateLkhBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText date;

  @NonNull
  public final EditText kegiatan;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText totalMenit;

  /**
   * Private so that instances come only from bind, where every argument has already been checked
   * against null.
   */
  private ActivityUpdateLkhBinding(@NonNull ScrollView rootView, @NonNull EditText date,
      @NonNull EditText kegiatan, @NonNull Button submitButton, @NonNull EditText totalMenit) {
    this.rootView = rootView;
    this.date = date;
    this.kegiatan = kegiatan;
    this.submitButton = submitButton;
    this.totalMenit = totalMenit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateLkhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateLkhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while false prevents automatic attachment; addView
    // attaches when requested and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_update_lkh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateLkhBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it.
    int id;
    // With date and kegiatan present but submit_button absent, id is R.id.submit_button at the
    // break and total_menit is never looked up.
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

      // The cast requires a ScrollView root; any other root type throws ClassCastException here.
      return new ActivityUpdateLkhBinding((ScrollView) rootView, date, kegiatan, submitButton,
          totalMenit);
    }
    // The message uses the full package:id/entry name of whichever id was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_absen_masuk layout, whose root is a NestedScrollView, to typed fields for
 * four TextViews and one Button. Either inflate overload inflates the layout and passes the root
 * to bind, or a caller can call bind on a tree it already inflated. bind looks up each required
 * child in a fixed order and builds the binding only when all five are found; otherwise it throws,
 * naming the first missing id.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

/**
 * A view binding for the {@code R.layout.activity_absen_masuk} layout resource.
 */
public final class ActivityAbsenMasukBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means any other root view type fails with a
   * ClassCastException instead of producing a binding.
   */
  private final NestedScrollView rootView;

  public final TextView distanceLocation;

  public final TextView locationMe;

  public final TextView locationOffice;

  public final TextView refreshLocation;

  public final Button submitButton;

  private ActivityAbsenMasukBinding(NestedScrollView rootView,
      TextView distanceLocation, TextView locationMe,
      TextView locationOffice, TextView refreshLocation,
      Button submitButton) {
    this.rootView = rootView;
    this.distanceLocation = distanceLocation;
    this.locationMe = locationMe;
    this.locationOffice = locationOffice;
    this.refreshLocation = refreshLocation;
    this.submitButton = submitButton;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ActivityAbsenMasukBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ActivityAbsenMasukBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent so that it can create matching layout params, but attaching is
    // left to the next step; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_absen_masuk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAbsenMasukBinding bind(View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.distance_location;
      TextView distanceLocation = ViewBindings.findChildViewById(rootView, id);
      if (distanceLocation == null) {
        break missingId;
      }

      id = R.id.location_me;
      TextView locationMe = ViewBindings.findChildViewById(rootView, id);
      if (locationMe == null) {
        break missingId;
      }

      id = R.id.location_office;
      TextView locationOffice = ViewBindings.findChildViewById(rootView, id);
      if (locationOffice == null) {
        break missingId;
      }

      id = R.id.refresh_location;
      TextView refreshLocation = ViewBindings.findChildViewById(rootView, id);
      if (refreshLocation == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ActivityAbsenMasukBinding((NestedScrollView) rootView, distanceLocation,
          locationMe, locationOffice, refreshLocation, submitButton);
    }
    // id still holds the id whose lookup failed: if distance_location is found but location_me is
    // not, the message carries the full resource name of location_me.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

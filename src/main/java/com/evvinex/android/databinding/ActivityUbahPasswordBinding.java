/*
 * Gives typed access to the views of the activity_ubah_password layout, whose root is a
 * LinearLayout holding two EditText fields and a submit button. inflate builds the tree from that
 * resource and hands it to bind. bind finds each child by id and wraps them with the root in one
 * immutable object, so callers with an already-inflated root can call bind directly.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityUbahPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordBaru;

  @NonNull
  public final EditText passwordLama;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once it is
   * built.
   */
  private ActivityUbahPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText passwordBaru, @NonNull EditText passwordLama,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.passwordBaru = passwordBaru;
    this.passwordLama = passwordLama;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUbahPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUbahPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root with the parent's layout params, while false
    // defers attaching to the step below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ubah_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUbahPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it.
    int id;
    missingId: {
      id = R.id.password_baru;
      EditText passwordBaru = ViewBindings.findChildViewById(rootView, id);
      if (passwordBaru == null) {
        break missingId;
      }

      id = R.id.password_lama;
      EditText passwordLama = ViewBindings.findChildViewById(rootView, id);
      if (passwordLama == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ActivityUbahPasswordBinding((LinearLayout) rootView, passwordBaru, passwordLama,
          submitButton);
    }
    // Reached only through a break; getResourceName turns the int id into a name of the form
    // package:id/entry, for example ending in id/password_lama when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

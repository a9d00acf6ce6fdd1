/*
 * Binds the activity_login layout, whose root is a ScrollView, to a button and two text fields.
 * The inflate overloads inflate the tree and pass its root to bind. bind resolves the three IDs in
 * order and calls the private constructor only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView, the type cast to in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final EditText nipNik;

  @NonNull
  public final EditText password;

  /**
   * Only bind calls this, so every field holds a view that was found.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button buttonLogin,
      @NonNull EditText nipNik, @NonNull EditText password) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.nipNik = nipNik;
    this.password = password;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the ScrollView root; attaching
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // button_login is checked first, then nip_nik, then password; the first null breaks out with
    // id set to that view.
    missingId: {
      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.nip_nik;
      EditText nipNik = ViewBindings.findChildViewById(rootView, id);
      if (nipNik == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, or it throws ClassCastException.
      return new ActivityLoginBinding((ScrollView) rootView, buttonLogin, nipNik, password);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing password field gives "Missing required view with ID:
    // com.evvinex.android:id/password".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

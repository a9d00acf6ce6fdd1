/*
 * Binds the activity_form_lembur layout to seven typed view references under a RelativeLayout
 * root. The inflate overloads produce the tree and give its root to bind. bind resolves each ID in
 * a fixed order and calls the private constructor only after all lookups succeed. A missing view
 * stops binding with a NullPointerException carrying the resource name of the first ID not found.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityFormLemburBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bukti;

  @NonNull
  public final EditText jamMulai;

  @NonNull
  public final EditText jamSelesai;

  @NonNull
  public final BottomNavigationView navController;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText tanggal;

  @NonNull
  public final EditText tugasLembur;

  /**
   * Only bind constructs this class, and it passes only views it has checked for null.
   */
  private ActivityFormLemburBinding(@NonNull RelativeLayout rootView, @NonNull Button bukti,
      @NonNull EditText jamMulai, @NonNull EditText jamSelesai,
      @NonNull BottomNavigationView navController, @NonNull Button submitButton,
      @NonNull EditText tanggal, @NonNull EditText tugasLembur) {
    this.rootView = rootView;
    this.bukti = bukti;
    this.jamMulai = jamMulai;
    this.jamSelesai = jamSelesai;
    this.navController = navController;
    this.submitButton = submitButton;
    this.tanggal = tanggal;
    this.tugasLembur = tugasLembur;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormLemburBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent without attaching, so the XML root's layout_ attributes are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormLemburBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes inflate return the layout's root, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_form_lembur, parent, false);
    if (attachToParent) {
      // Attaching is left until after inflation; with attachToParent true, a null parent fails
      // here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormLemburBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Checks stop at the first null; with bukti present and jam_mulai missing, id is jam_mulai
    // when the block is left, and jam_selesai onward are not looked up.
    missingId: {
      id = R.id.bukti;
      Button bukti = ViewBindings.findChildViewById(rootView, id);
      if (bukti == null) {
        break missingId;
      }

      id = R.id.jam_mulai;
      EditText jamMulai = ViewBindings.findChildViewById(rootView, id);
      if (jamMulai == null) {
        break missingId;
      }

      id = R.id.jam_selesai;
      EditText jamSelesai = ViewBindings.findChildViewById(rootView, id);
      if (jamSelesai == null) {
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

      id = R.id.tanggal;
      EditText tanggal = ViewBindings.findChildViewById(rootView, id);
      if (tanggal == null) {
        break missingId;
      }

      id = R.id.tugas_lembur;
      EditText tugasLembur = ViewBindings.findChildViewById(rootView, id);
      if (tugasLembur == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityFormLemburBinding((RelativeLayout) rootView, bukti, jamMulai, jamSelesai,
          navController, submitButton, tanggal, tugasLembur);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields package:type/entry, for example
    // "com.evvinex.android:id/tugas_lembur".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

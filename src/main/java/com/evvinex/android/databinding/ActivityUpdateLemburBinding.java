/*
 * Gives typed access to the views of the activity_update_lembur layout, whose root is a
 * LinearLayout. inflate builds the tree from that resource, attaches it to a parent only when
 * asked, and passes it on to bind. bind fetches seven views by id in a fixed order and combines
 * them with the root into an immutable binding. The first lookup that returns null stops the
 * process with an exception naming that id, so every field of a returned binding refers to a real
 * view.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityUpdateLemburBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bukti is a Button and buktiPreview a TextView; the two are separate views, each with its own
   * id lookup.
   */
  @NonNull
  public final Button bukti;

  @NonNull
  public final TextView buktiPreview;

  @NonNull
  public final EditText jamMulai;

  @NonNull
  public final EditText jamSelesai;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText tanggal;

  @NonNull
  public final EditText tugasLembur;

  /**
   * Private and reached only from bind, after every lookup has returned a non-null view.
   */
  private ActivityUpdateLemburBinding(@NonNull LinearLayout rootView, @NonNull Button bukti,
      @NonNull TextView buktiPreview, @NonNull EditText jamMulai, @NonNull EditText jamSelesai,
      @NonNull Button submitButton, @NonNull EditText tanggal, @NonNull EditText tugasLembur) {
    this.rootView = rootView;
    this.bukti = bukti;
    this.buktiPreview = buktiPreview;
    this.jamMulai = jamMulai;
    this.jamSelesai = jamSelesai;
    this.submitButton = submitButton;
    this.tanggal = tanggal;
    this.tugasLembur = tugasLembur;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateLemburBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateLemburBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params; when
    // attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_update_lembur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateLemburBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it.
    int id;
    // Example: if bukti, bukti_preview and jam_mulai are found but jam_selesai is not, id equals
    // R.id.jam_selesai at the break and the message names it, while submit_button, tanggal and
    // tugas_lembur are never searched.
    missingId: {
      id = R.id.bukti;
      Button bukti = ViewBindings.findChildViewById(rootView, id);
      if (bukti == null) {
        break missingId;
      }

      id = R.id.bukti_preview;
      TextView buktiPreview = ViewBindings.findChildViewById(rootView, id);
      if (buktiPreview == null) {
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

      // A root of any other type than LinearLayout makes this cast throw ClassCastException.
      return new ActivityUpdateLemburBinding((LinearLayout) rootView, bukti, buktiPreview, jamMulai,
          jamSelesai, submitButton, tanggal, tugasLembur);
    }
    // The resource name has the form package:id/entry, for instance ending in id/tugas_lembur when
    // only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_update_cuti layout, whose root is a ScrollView.
 * inflate creates the tree from that resource, optionally adds it to a parent, and passes it to
 * bind. bind looks up seven child views by id in a fixed order and only then builds the immutable
 * binding. Either path throws as soon as a required view is absent, so a caller never receives a
 * partly filled binding.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityUpdateCutiBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each view field is set once by the private constructor and is non-null, because bind throws
   * before constructing if any lookup fails.
   */
  @NonNull
  public final EditText catatan;

  @NonNull
  public final EditText dateFinish;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final TextView filePendukung;

  @NonNull
  public final Spinner kategoriCuti;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button uploadFile;

  private ActivityUpdateCutiBinding(@NonNull ScrollView rootView, @NonNull EditText catatan,
      @NonNull EditText dateFinish, @NonNull EditText dateStart, @NonNull TextView filePendukung,
      @NonNull Spinner kategoriCuti, @NonNull Button submitButton, @NonNull Button uploadFile) {
    this.rootView = rootView;
    this.catatan = catatan;
    this.dateFinish = dateFinish;
    this.dateStart = dateStart;
    this.filePendukung = filePendukung;
    this.kategoriCuti = kategoriCuti;
    this.submitButton = submitButton;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateCutiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateCutiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attaching happens only below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_cuti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateCutiBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it.
    int id;
    // If catatan and date_finish are found but date_start is not, the break leaves id as
    // R.id.date_start, so the exception names that view and the remaining four lookups never run.
    missingId: {
      id = R.id.catatan;
      EditText catatan = ViewBindings.findChildViewById(rootView, id);
      if (catatan == null) {
        break missingId;
      }

      id = R.id.date_finish;
      EditText dateFinish = ViewBindings.findChildViewById(rootView, id);
      if (dateFinish == null) {
        break missingId;
      }

      id = R.id.date_start;
      EditText dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
        break missingId;
      }

      id = R.id.file_pendukung;
      TextView filePendukung = ViewBindings.findChildViewById(rootView, id);
      if (filePendukung == null) {
        break missingId;
      }

      id = R.id.kategori_cuti;
      Spinner kategoriCuti = ViewBindings.findChildViewById(rootView, id);
      if (kategoriCuti == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.upload_file;
      Button uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with
      // ClassCastException, even though all seven lookups succeeded.
      return new ActivityUpdateCutiBinding((ScrollView) rootView, catatan, dateFinish, dateStart,
          filePendukung, kategoriCuti, submitButton, uploadFile);
    }
    // The thrown message carries the full resource name, for example one ending in
    // id/kategori_cuti when only the Spinner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

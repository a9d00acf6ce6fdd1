/*
 * Gives typed access to the views of the activity_update_izin layout, whose root is a ScrollView.
 * inflate turns that resource into a view tree, attaches it to a parent only on request, and
 * forwards it to bind. bind resolves eight required children by id, one after another, and builds
 * the binding only when all of them exist. A missing child ends bind with an exception naming that
 * view's id instead of returning a binding with null fields.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;

public final class ActivityUpdateIzinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each view field is assigned once in the constructor and stays non-null, since bind only
   * constructs after every lookup has returned a view.
   */
  @NonNull
  public final EditText catatan;

  @NonNull
  public final EditText dateFinish;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final TextView filePendukung;

  /**
   * Of the views here, this is the one not in the activity_update_cuti binding; its lookup runs
   * between file_pendukung and kategori_izin.
   */
  @NonNull
  public final ImageView imageFile;

  @NonNull
  public final Spinner kategoriIzin;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button uploadFile;

  private ActivityUpdateIzinBinding(@NonNull ScrollView rootView, @NonNull EditText catatan,
      @NonNull EditText dateFinish, @NonNull EditText dateStart, @NonNull TextView filePendukung,
      @NonNull ImageView imageFile, @NonNull Spinner kategoriIzin, @NonNull Button submitButton,
      @NonNull Button uploadFile) {
    this.rootView = rootView;
    this.catatan = catatan;
    this.dateFinish = dateFinish;
    this.dateStart = dateStart;
    this.filePendukung = filePendukung;
    this.imageFile = imageFile;
    this.kategoriIzin = kategoriIzin;
    this.submitButton = submitButton;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateIzinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateIzinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root itself, while parent still supplies layout
    // params; addView then attaches it once when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update_izin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateIzinBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the failing
    // view; with image_file missing, the lookups for kategori_izin, submit_button and upload_file
    // are skipped.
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

      id = R.id.image_file;
      ImageView imageFile = ViewBindings.findChildViewById(rootView, id);
      if (imageFile == null) {
        break missingId;
      }

      id = R.id.kategori_izin;
      Spinner kategoriIzin = ViewBindings.findChildViewById(rootView, id);
      if (kategoriIzin == null) {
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

      // The cast requires the layout root to be a ScrollView and fails with ClassCastException
      // otherwise, after all eight lookups.
      return new ActivityUpdateIzinBinding((ScrollView) rootView, catatan, dateFinish, dateStart,
          filePendukung, imageFile, kategoriIzin, submitButton, uploadFile);
    }
    // getResourceName returns a package:id/entry string, so the message shows a readable view name
    // instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

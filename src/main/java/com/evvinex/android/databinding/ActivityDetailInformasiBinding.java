/*
 * Binds the activity_detail_informasi layout, whose ScrollView root holds three TextViews and a
 * ShapeableImageView. inflate produces the view tree and delegates to bind, which looks up each
 * child in a fixed order and either returns a binding with every field set or throws, naming the
 * first id it could not find.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding for the {@code R.layout.activity_detail_informasi} layout resource.
 */
public final class ActivityDetailInformasiBinding implements ViewBinding {
  /**
   * bind casts the given view to ScrollView, so this field is never null, and a root of another
   * type fails with a ClassCastException.
   */
  private final ScrollView rootView;

  public final TextView informasiDetail;

  public final ShapeableImageView informasiImage;

  public final TextView informasiJudul;

  public final TextView informasiTanggal;

  private ActivityDetailInformasiBinding(ScrollView rootView,
      TextView informasiDetail, ShapeableImageView informasiImage,
      TextView informasiJudul, TextView informasiTanggal) {
    this.rootView = rootView;
    this.informasiDetail = informasiDetail;
    this.informasiImage = informasiImage;
    this.informasiJudul = informasiJudul;
    this.informasiTanggal = informasiTanggal;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityDetailInformasiBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  public static ActivityDetailInformasiBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, when given, lets the inflater create layout params for it without attaching; a later
    // addView does the attaching, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_detail_informasi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDetailInformasiBinding bind(View rootView) {
    // Leaving the labeled block means the view with the current id was not found.
    int id;
    missingId: {
      // Each step sets id before searching, so leaving the block at any break leaves id pointing
      // to the view that was not found.
      id = R.id.informasi_detail;
      TextView informasiDetail = ViewBindings.findChildViewById(rootView, id);
      if (informasiDetail == null) {
        break missingId;
      }

      id = R.id.informasi_image;
      // Typed as ShapeableImageView, so a view of a different type under this id would fail when
      // the result is assigned.
      ShapeableImageView informasiImage = ViewBindings.findChildViewById(rootView, id);
      if (informasiImage == null) {
        break missingId;
      }

      id = R.id.informasi_judul;
      TextView informasiJudul = ViewBindings.findChildViewById(rootView, id);
      if (informasiJudul == null) {
        break missingId;
      }

      id = R.id.informasi_tanggal;
      TextView informasiTanggal = ViewBindings.findChildViewById(rootView, id);
      if (informasiTanggal == null) {
        break missingId;
      }

      return new ActivityDetailInformasiBinding((ScrollView) rootView, informasiDetail,
          informasiImage, informasiJudul, informasiTanggal);
    }
    // For example, if informasi_judul is absent, the three lookups before it pass, id equals
    // R.id.informasi_judul, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

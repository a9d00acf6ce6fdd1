/*
 * Binds the activity_main layout to typed fields: the static inflate methods build the view tree
 * from that layout and pass its root to bind. bind looks up each required child by id and hands
 * them all to the private constructor. A binding object exists only if every one of the nineteen
 * child views was found, so its public final fields are never null once it exists. If any lookup
 * fails, bind stops at the first missing id in its fixed order and throws instead of returning a
 * partly filled object. Callers read views straight from the fields and use getRoot for the whole
 * tree.
 */
package com.evvinex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvinex.android.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds the layout's root plus one field for each id-bearing child that bind requires; each field
 * is set once, in the constructor, and never reassigned.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is typed as ScrollView because bind casts
     * the root to that class before construction.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView dateTimeNow;

    @NonNull
    public final TextView info1;

    @NonNull
    public final TextView info2;

    @NonNull
    public final TextView info3;

    @NonNull
    public final TextView jamMasuk;

    @NonNull
    public final TextView jamPulang;

    /**
     * The six CardView fields are found by id just like the text fields, and bind treats each as
     * required, so a layout that drops any one of them makes bind throw.
     */
    @NonNull
    public final CardView menuAbsenMasuk;

    @NonNull
    public final CardView menuAbsenPulang;

    @NonNull
    public final CardView menuCuti;

    @NonNull
    public final CardView menuIzin;

    @NonNull
    public final CardView menuLkh;

    @NonNull
    public final CardView menuRekapAbsen;

    @NonNull
    public final TextView moreInfo;

    /**
     * Typed as the Material ShapeableImageView, so the view with id profile_image must be that
     * class or a subclass; otherwise the assignment inside bind fails with ClassCastException.
     */
    @NonNull
    public final ShapeableImageView profileImage;

    @NonNull
    public final TextView profileName;

    @NonNull
    public final TextView profileStatusPegawai;

    @NonNull
    public final TextView profileTugasUtama;

    @NonNull
    public final TextView profileUnitKerja;

    @NonNull
    public final TextView totalTpp;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just stores the references and does no lookup of its own.
     */
    private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull TextView dateTimeNow,
                                @NonNull TextView info1, @NonNull TextView info2, @NonNull TextView info3,
                                @NonNull TextView jamMasuk, @NonNull TextView jamPulang,
                                @NonNull CardView menuAbsenMasuk, @NonNull CardView menuAbsenPulang,
                                @NonNull CardView menuCuti, @NonNull CardView menuIzin,
                                @NonNull CardView menuLkh, @NonNull CardView menuRekapAbsen,
                                @NonNull TextView moreInfo, @NonNull ShapeableImageView profileImage,
                                @NonNull TextView profileName, @NonNull TextView profileStatusPegawai,
                                @NonNull TextView profileTugasUtama, @NonNull TextView profileUnitKerja,
                                @NonNull TextView totalTpp) {
        this.rootView = rootView;
        this.dateTimeNow = dateTimeNow;
        this.info1 = info1;
        this.info2 = info2;
        this.info3 = info3;
        this.jamMasuk = jamMasuk;
        this.jamPulang = jamPulang;
        this.menuAbsenMasuk = menuAbsenMasuk;
        this.menuAbsenPulang = menuAbsenPulang;
        this.menuCuti = menuCuti;
        this.menuIzin = menuIzin;
        this.menuLkh = menuLkh;
        this.menuRekapAbsen = menuRekapAbsen;
        this.moreInfo = moreInfo;
        this.profileImage = profileImage;
        this.profileName = profileName;
        this.profileStatusPegawai = profileStatusPegawai;
        this.profileTugasUtama = profileTugasUtama;
        this.profileUnitKerja = profileUnitKerja;
        this.totalTpp = totalTpp;
    }

    /**
     * Returns the same root object that was passed to bind; the narrowed ScrollView return type
     * saves callers a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params from a container
     * and is left detached for the caller to place.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent, LayoutInflater uses it to build the root's layout params even though
     * attachToRoot is false, and attaching is then done by hand. When attachToParent is true,
     * parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root itself rather than the parent, and
        // that root is what bind needs.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so if a child is missing, bind throws after the view has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works for any view whose tree was built from activity_main, not only one inflated here. Each
     * lookup first writes its id into the shared id variable, so after a break out of the labeled
     * block, id still names the view that was missing.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for every failed lookup; control reaches the code
        // after it only through a break.
        missingId: {
            // Lookups run in a fixed order starting with date_time_now, and only the first missing
            // view is reported. For example, with info_2 and total_tpp both absent, id is left at
            // R.id.info_2 and the message names info_2 alone.
            id = R.id.date_time_now;
            TextView dateTimeNow = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeNow == null) {
                break missingId;
            }

            id = R.id.info_1;
            TextView info1 = ViewBindings.findChildViewById(rootView, id);
            if (info1 == null) {
                break missingId;
            }

            id = R.id.info_2;
            TextView info2 = ViewBindings.findChildViewById(rootView, id);
            if (info2 == null) {
                break missingId;
            }

            id = R.id.info_3;
            TextView info3 = ViewBindings.findChildViewById(rootView, id);
            if (info3 == null) {
                break missingId;
            }

            id = R.id.jam_masuk;
            TextView jamMasuk = ViewBindings.findChildViewById(rootView, id);
            if (jamMasuk == null) {
                break missingId;
            }

            id = R.id.jam_pulang;
            TextView jamPulang = ViewBindings.findChildViewById(rootView, id);
            if (jamPulang == null) {
                break missingId;
            }

            id = R.id.menu_absen_masuk;
            CardView menuAbsenMasuk = ViewBindings.findChildViewById(rootView, id);
            if (menuAbsenMasuk == null) {
                break missingId;
            }

            id = R.id.menu_absen_pulang;
            CardView menuAbsenPulang = ViewBindings.findChildViewById(rootView, id);
            if (menuAbsenPulang == null) {
                break missingId;
            }

            id = R.id.menu_cuti;
            CardView menuCuti = ViewBindings.findChildViewById(rootView, id);
            if (menuCuti == null) {
                break missingId;
            }

            id = R.id.menu_izin;
            CardView menuIzin = ViewBindings.findChildViewById(rootView, id);
            if (menuIzin == null) {
                break missingId;
            }

            id = R.id.menu_lkh;
            CardView menuLkh = ViewBindings.findChildViewById(rootView, id);
            if (menuLkh == null) {
                break missingId;
            }

            id = R.id.menu_rekap_absen;
            CardView menuRekapAbsen = ViewBindings.findChildViewById(rootView, id);
            if (menuRekapAbsen == null) {
                break missingId;
            }

            id = R.id.more_info;
            TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
            if (moreInfo == null) {
                break missingId;
            }

            id = R.id.profile_image;
            ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.profile_name;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profile_status_pegawai;
            TextView profileStatusPegawai = ViewBindings.findChildViewById(rootView, id);
            if (profileStatusPegawai == null) {
                break missingId;
            }

            id = R.id.profile_tugas_utama;
            TextView profileTugasUtama = ViewBindings.findChildViewById(rootView, id);
            if (profileTugasUtama == null) {
                break missingId;
            }

            id = R.id.profile_unit_kerja;
            TextView profileUnitKerja = ViewBindings.findChildViewById(rootView, id);
            if (profileUnitKerja == null) {
                break missingId;
            }

            id = R.id.total_tpp;
            TextView totalTpp = ViewBindings.findChildViewById(rootView, id);
            if (totalTpp == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned views. The cast throws
            // ClassCastException if the layout's root is not a ScrollView, even when every child
            // was found.
            return new ActivityMainBinding((ScrollView) rootView, dateTimeNow, info1, info2, info3,
                    jamMasuk, jamPulang, menuAbsenMasuk, menuAbsenPulang, menuCuti, menuIzin,
                    menuLkh, menuRekapAbsen, moreInfo, profileImage, profileName,
                    profileStatusPegawai, profileTugasUtama, profileUnitKerja, totalTpp);
        }
        // Gives the full name, such as com.evvinex.android:id/date_time_now. It throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name, so the exception points
        // at the exact view the layout lacks; no binding is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

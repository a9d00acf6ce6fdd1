/*
 * Binds the activity_rekap_izin layout, whose RelativeLayout root contains the EditTexts dateStart
 * and dateFinish, a BottomNavigationView and a Button. inflate turns the layout into views and
 * delegates to bind. bind locates each of the four children by id and constructs the binding once
 * all are present. If one is absent, bind throws at the first gap in its lookup order rather than
 * returning, so every public field of a returned binding is non-null.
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

public final class ActivityRekapIzinBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText dateFinish;

    @NonNull
    public final EditText dateStart;

    @NonNull
    public final BottomNavigationView navController;

    @NonNull
    public final Button submitButton;

    /**
     * Private constructor reached only from bind, after every argument has passed its null check;
     * it performs no lookups itself.
     */
    private ActivityRekapIzinBinding(@NonNull RelativeLayout rootView,
                                     @NonNull EditText dateFinish, @NonNull EditText dateStart,
                                     @NonNull BottomNavigationView navController,
                                     @NonNull Button submitButton) {
        this.rootView = rootView;
        this.dateFinish = dateFinish;
        this.dateStart = dateStart;
        this.navController = navController;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRekapIzinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapIzinBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Because attachToRoot is false, inflate hands back the layout root, which bind expects;
        // parent, if given, only shapes layout params until addView runs. A true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_rekap_izin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapIzinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each step assigns id, looks the view up and breaks on null, so id at the break
            // identifies the failing view. If date_start and submit_button are both missing, id
            // stops at R.id.date_start and only that name is reported.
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

            // Reached after all four lookups have succeeded; the cast demands a RelativeLayout
            // root and otherwise throws ClassCastException.
            return new ActivityRekapIzinBinding((RelativeLayout) rootView, dateFinish, dateStart,
                    navController, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Turns the remembered id into its full resource name and throws; nothing is returned on
        // this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

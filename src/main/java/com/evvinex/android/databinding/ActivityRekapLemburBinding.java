/*
 * Binds the activity_rekap_lembur layout, whose RelativeLayout root holds one EditText named
 * bulan, a BottomNavigationView and a Button. inflate creates the view tree and passes its root to
 * bind. bind finds the three children by id in a fixed order and builds the binding only when all
 * three exist; otherwise it throws a NullPointerException naming the first missing id.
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

public final class ActivityRekapLemburBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText bulan;

    @NonNull
    public final BottomNavigationView navController;

    @NonNull
    public final Button submitButton;

    /**
     * Private, so only bind creates instances, and only after bulan, navController and
     * submitButton were all found.
     */
    private ActivityRekapLemburBinding(@NonNull RelativeLayout rootView, @NonNull EditText bulan,
                                       @NonNull BottomNavigationView navController,
                                       @NonNull Button submitButton) {
        this.rootView = rootView;
        this.bulan = bulan;
        this.navController = navController;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRekapLemburBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapLemburBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root for bind; attaching is
        // done with addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_rekap_lembur, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapLemburBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so that a break leaves it naming the missing view;
            // if bulan and submit_button are both absent, id stays R.id.bulan and only bulan is
            // reported.
            id = R.id.bulan;
            EditText bulan = ViewBindings.findChildViewById(rootView, id);
            if (bulan == null) {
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

            // Reached only when all three views were found; the cast throws ClassCastException for
            // a root that is not a RelativeLayout.
            return new ActivityRekapLemburBinding((RelativeLayout) rootView, bulan, navController,
                    submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix plus the resource name of the id left in place by the
        // break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

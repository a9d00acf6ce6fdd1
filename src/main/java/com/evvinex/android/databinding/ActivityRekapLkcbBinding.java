/*
 * Binds the activity_rekap_lkcb layout: a RelativeLayout root with an EditText named bulan, a
 * BottomNavigationView and a Button. Both inflate overloads end in bind, which looks up the three
 * children by id one after another. bind returns a binding only if all three are found, and throws
 * a NullPointerException for the first missing one, so returned bindings never hold null fields.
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

public final class ActivityRekapLkcbBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText bulan;

    @NonNull
    public final BottomNavigationView navController;

    @NonNull
    public final Button submitButton;

    /**
     * Private; bind is the only caller, and it passes views already checked for null, which are
     * stored as they are.
     */
    private ActivityRekapLkcbBinding(@NonNull RelativeLayout rootView, @NonNull EditText bulan,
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
    public static ActivityRekapLkcbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapLkcbBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Using false for attachToRoot makes inflate return the layout root rather than parent;
        // the later addView requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_rekap_lkcb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapLkcbBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The shared id is updated ahead of every lookup, so after a break it names the view
            // that was missing; for example, with only nav_controller absent, bulan is found and
            // the message names nav_controller.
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

            // Runs only after every lookup succeeded; a root of any class other than
            // RelativeLayout makes the cast throw ClassCastException.
            return new ActivityRekapLkcbBinding((RelativeLayout) rootView, bulan, navController,
                    submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Builds the failure message from the resource name of the failing id and throws instead
        // of returning.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

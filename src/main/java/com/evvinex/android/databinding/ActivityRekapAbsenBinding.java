/*
 * Binds the activity_rekap_absen layout, whose RelativeLayout root holds the EditTexts dateStart
 * and dateFinish, a BottomNavigationView and a Button. inflate builds the tree and passes its root
 * to bind. bind finds the four children by id in a fixed order and only then calls the private
 * constructor. The first missing id stops the search and is reported in a NullPointerException, so
 * a returned binding always has all four fields set.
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

public final class ActivityRekapAbsenBinding implements ViewBinding {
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
     * Private, so every instance comes from bind after all four views were found; it only stores
     * the references it is given.
     */
    private ActivityRekapAbsenBinding(@NonNull RelativeLayout rootView,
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
    public static ActivityRekapAbsenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapAbsenBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // With attach set to false, inflate returns the layout root itself, while a non-null
        // parent still supplies its layout params. If attachToParent is true, parent must not be
        // null, since addView is called on it before binding.
        View root = inflater.inflate(R.layout.activity_rekap_absen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapAbsenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so on a break it names the missing view. date_finish
            // is checked before date_start, so if both are missing only date_finish is reported.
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

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the tree's root is not a RelativeLayout.
            return new ActivityRekapAbsenBinding((RelativeLayout) rootView, dateFinish, dateStart,
                    navController, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is the fixed prefix plus the full resource name of the first
        // missing view; getResourceName itself throws if the id is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

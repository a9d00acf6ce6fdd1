/*
 * Binds the activity_rekap_cuti layout, with a RelativeLayout root holding the EditTexts dateStart
 * and dateFinish, a BottomNavigationView and a Button. Both inflate overloads end in bind, which
 * looks up the four children by id one after another. bind builds the binding only if none is
 * missing. On the first missing id it throws a NullPointerException naming that id, so no caller
 * ever sees a binding with a null field.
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

public final class ActivityRekapCutiBinding implements ViewBinding {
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
     * Private, leaving bind as the only way in; it receives views that bind has already checked
     * for null and stores them unchanged.
     */
    private ActivityRekapCutiBinding(@NonNull RelativeLayout rootView,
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
    public static ActivityRekapCutiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapCutiBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root; attaching
        // happens afterwards via addView, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_rekap_cuti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapCutiBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Writing each id into the shared variable before its lookup lets the code after the
            // labeled block report exactly which view failed. For example, if only nav_controller
            // is absent, the two EditTexts are found, id is R.id.nav_controller at the break, and
            // that name appears in the message.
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

            // The RelativeLayout cast applies to the root passed in, so binding a tree from some
            // other layout fails here with ClassCastException, or earlier at the first missing id.
            return new ActivityRekapCutiBinding((RelativeLayout) rootView, dateFinish, dateStart,
                    navController, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only reached through a break, so id always holds a real lookup id here; the message
        // joins the fixed prefix and its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

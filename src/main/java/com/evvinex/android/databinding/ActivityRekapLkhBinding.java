/*
 * Binds the activity_rekap_lkh layout, whose RelativeLayout root holds the EditTexts dateStart and
 * dateFinish, a BottomNavigationView and a Button. inflate builds the tree from the layout and
 * hands the root to bind. bind resolves the four children by id in a set order and creates the
 * binding only once all of them are found. At the first missing id it throws a
 * NullPointerException with that id's name, so a returned binding has every field set.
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

public final class ActivityRekapLkhBinding implements ViewBinding {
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
     * Private constructor reached only from bind, after all four lookups returned views; it stores
     * them without further checks.
     */
    private ActivityRekapLkhBinding(@NonNull RelativeLayout rootView,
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
    public static ActivityRekapLkhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRekapLkhBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which is what bind
        // takes; parent is used for layout params and is then added to by hand, so it must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_rekap_lkh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRekapLkhBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup means the code after the labeled block knows which
            // view failed. With date_finish present and date_start missing, the break happens at
            // the second step with id equal to R.id.date_start.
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

            // Only reached when all four children exist; the RelativeLayout cast throws
            // ClassCastException if the root is some other class.
            return new ActivityRekapLkhBinding((RelativeLayout) rootView, dateFinish, dateStart,
                    navController, submitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throws with the fixed prefix followed by the resource name of the id that caused the
        // break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

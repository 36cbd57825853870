/*
 * Binds the activity_master_code_setup layout, exposing its root CoordinatorLayout, a Toolbar and
 * an AppBarLayout as final fields. The inflate overloads build the tree and pass its root to bind.
 * bind looks up both children by id and throws NullPointerException naming the first one that is
 * missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMasterCodeSetupBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar headerActionBar;

    @NonNull
    public final AppBarLayout masterCodeHeaderToolbar;

    public ActivityMasterCodeSetupBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Toolbar headerActionBar, @NonNull AppBarLayout masterCodeHeaderToolbar) {
        this.rootView = rootView;
        this.headerActionBar = headerActionBar;
        this.masterCodeHeaderToolbar = masterCodeHeaderToolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMasterCodeSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMasterCodeSetupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own top view. Attaching
        // afterwards needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_master_code_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMasterCodeSetupBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null: if the toolbar is missing, the app bar layout is never
        // searched for, and id still holds R.id.header_action_bar.
        missingId: {
            id = R.id.header_action_bar;
            Toolbar headerActionBar = ViewBindings.findChildViewById(rootView, id);
            if (headerActionBar == null) {
                break missingId;
            }

            id = R.id.master_code_header_toolbar;
            AppBarLayout masterCodeHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
            if (masterCodeHeaderToolbar == null) {
                break missingId;
            }

            // The root is cast rather than searched for, so a layout whose top view is not a
            // CoordinatorLayout fails here with ClassCastException.
            return new ActivityMasterCodeSetupBinding((CoordinatorLayout) rootView, headerActionBar,
                masterCodeHeaderToolbar);
        }
        // getResourceName turns the stored numeric id into its package:type/name form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_master_code_settings layout to typed final fields, so callers
 * can reach them without doing their own lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up six required child views by id and builds the holder only
 * when every one of them is found. The root must be a CoordinatorLayout, because bind casts it to
 * that type. The fields are set once in the constructor, so one instance describes one inflated
 * tree.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMasterCodeSettingsBinding implements ViewBinding {
    /**
     * Root of the inflated tree, also returned by getRoot; every other field is a view found
     * inside it.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar headerActionBar;

    @NonNull
    public final ProgressBar loadingMasterCodeView;

    @NonNull
    public final TextView manageMasterCodeSave;

    @NonNull
    public final TextView managePinTitle;

    @NonNull
    public final EditText masterCodeEditText;

    @NonNull
    public final AppBarLayout masterCodeHeaderToolbar;

    /**
     * Stores the given views as they are, with no lookup or null check of its own; bind is the
     * path that checks them.
     */
    public ActivityMasterCodeSettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Toolbar headerActionBar, @NonNull ProgressBar loadingMasterCodeView,
            @NonNull TextView manageMasterCodeSave, @NonNull TextView managePinTitle,
            @NonNull EditText masterCodeEditText, @NonNull AppBarLayout masterCodeHeaderToolbar) {
        this.rootView = rootView;
        this.headerActionBar = headerActionBar;
        this.loadingMasterCodeView = loadingMasterCodeView;
        this.manageMasterCodeSave = manageMasterCodeSave;
        this.managePinTitle = managePinTitle;
        this.masterCodeEditText = masterCodeEditText;
        this.masterCodeHeaderToolbar = masterCodeHeaderToolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityMasterCodeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMasterCodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the layout's own top view and not
        // the parent, and bind always receives that view. A parent, when given, only supplies
        // LayoutParams; attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_master_code_settings, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMasterCodeSettingsBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break it identifies the first view that was not
        // found.
        int id;
        // Each lookup runs in order, and the first null breaks out of the labelled block, skipping
        // the constructor and falling through to the exception. For example, if both
        // loading_master_code_view and manage_master_code_save are absent, id stops at
        // R.id.loading_master_code_view, and only that name is reported.
        missingId: {
            id = R.id.header_action_bar;
            Toolbar headerActionBar = ViewBindings.findChildViewById(rootView, id);
            if (headerActionBar == null) {
                break missingId;
            }

            id = R.id.loading_master_code_view;
            ProgressBar loadingMasterCodeView = ViewBindings.findChildViewById(rootView, id);
            if (loadingMasterCodeView == null) {
                break missingId;
            }

            id = R.id.manage_master_code_save;
            TextView manageMasterCodeSave = ViewBindings.findChildViewById(rootView, id);
            if (manageMasterCodeSave == null) {
                break missingId;
            }

            id = R.id.manage_pin_title;
            TextView managePinTitle = ViewBindings.findChildViewById(rootView, id);
            if (managePinTitle == null) {
                break missingId;
            }

            id = R.id.master_code_editText;
            EditText masterCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (masterCodeEditText == null) {
                break missingId;
            }

            id = R.id.master_code_header_toolbar;
            AppBarLayout masterCodeHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
            if (masterCodeHeaderToolbar == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast succeeds only if the
            // layout's root is a CoordinatorLayout and throws ClassCastException otherwise.
            return new ActivityMasterCodeSettingsBinding((CoordinatorLayout) rootView, headerActionBar,
                loadingMasterCodeView, manageMasterCodeSave, managePinTitle, masterCodeEditText,
                masterCodeHeaderToolbar);
        }
        // Converts the numeric id to its resource name, e.g.
        // com.brabefen.luna:id/manage_pin_title, so the exception names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

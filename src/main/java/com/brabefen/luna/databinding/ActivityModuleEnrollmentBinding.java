/*
 * Binds the activity_module_enrollment layout, whose ConstraintLayout root holds one required
 * OrchestraToolbar. Both inflate overloads build the tree and defer to bind. bind either returns a
 * holder with the toolbar or throws NullPointerException naming the missing id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.OrchestraToolbar;

public final class ActivityModuleEnrollmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final OrchestraToolbar moduleEnrollmentToolbar;

    public ActivityModuleEnrollmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull OrchestraToolbar moduleEnrollmentToolbar) {
        this.rootView = rootView;
        this.moduleEnrollmentToolbar = moduleEnrollmentToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModuleEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModuleEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only for LayoutParams; adding the view to it happens
        // below and needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_module_enrollment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModuleEnrollmentBinding bind(@NonNull View rootView) {
        int id;
        // With a single required view, id can only hold R.id.module_enrollment_toolbar when the
        // block is left by break.
        missingId: {
            id = R.id.module_enrollment_toolbar;
            OrchestraToolbar moduleEnrollmentToolbar = ViewBindings.findChildViewById(rootView, id);
            if (moduleEnrollmentToolbar == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other type throws
            // ClassCastException.
            return new ActivityModuleEnrollmentBinding((ConstraintLayout) rootView, moduleEnrollmentToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

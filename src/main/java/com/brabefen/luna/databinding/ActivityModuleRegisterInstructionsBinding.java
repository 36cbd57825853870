/*
 * Binds the activity_module_register_instructions layout: a continue Button, an ImageView, two
 * message TextViews, a ProgressBar and an included header that gets its own binding. inflate
 * builds the tree and passes its root to bind. bind resolves the views by id in a fixed order and
 * builds the holder only if every one is present; otherwise it throws NullPointerException naming
 * the first missing id. The header is bound by handing the found view to
 * ActionbarLightBinding.bind, so this holder exposes a nested binding rather than the raw view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityModuleRegisterInstructionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A nested binding built from the view found under R.id.header_action_bar, rather than a View
     * itself.
     */
    @NonNull
    public final ActionbarLightBinding headerActionBar;

    @NonNull
    public final Button moduleRegisterContinueBtn;

    @NonNull
    public final ImageView moduleRegisterInstructionsImage;

    @NonNull
    public final TextView moduleRegisterInstructionsMessagePrimary;

    @NonNull
    public final TextView moduleRegisterInstructionsMessageSecondary;

    @NonNull
    public final ProgressBar moduleRegisterProgressbar;

    public ActivityModuleRegisterInstructionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActionbarLightBinding headerActionBar,
            @NonNull Button moduleRegisterContinueBtn,
            @NonNull ImageView moduleRegisterInstructionsImage,
            @NonNull TextView moduleRegisterInstructionsMessagePrimary,
            @NonNull TextView moduleRegisterInstructionsMessageSecondary,
            @NonNull ProgressBar moduleRegisterProgressbar) {
        this.rootView = rootView;
        this.headerActionBar = headerActionBar;
        this.moduleRegisterContinueBtn = moduleRegisterContinueBtn;
        this.moduleRegisterInstructionsImage = moduleRegisterInstructionsImage;
        this.moduleRegisterInstructionsMessagePrimary = moduleRegisterInstructionsMessagePrimary;
        this.moduleRegisterInstructionsMessageSecondary = moduleRegisterInstructionsMessageSecondary;
        this.moduleRegisterProgressbar = moduleRegisterProgressbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModuleRegisterInstructionsBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModuleRegisterInstructionsBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so root is the inflated layout's top view and not the parent.
        // parent must be non-null whenever attachToParent is true, because addView is then called
        // on it.
        View root = inflater.inflate(R.layout.activity_module_register_instructions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModuleRegisterInstructionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_action_bar;
            // Looked up as a plain View; what callers receive is the nested binding built from it
            // just below.
            View headerActionBar = ViewBindings.findChildViewById(rootView, id);
            if (headerActionBar == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so anything ActionbarLightBinding.bind throws
            // leaves this method before the continue button is searched for, and it is not caught
            // or renamed here.
            ActionbarLightBinding binding_headerActionBar = ActionbarLightBinding.bind(headerActionBar);

            // Lookups continue in the constructor's parameter order. For instance, if both the
            // image and the progress bar are missing, id stops at
            // R.id.module_register_instructions_image, and only that name reaches the exception.
            id = R.id.module_register_continue_btn;
            Button moduleRegisterContinueBtn = ViewBindings.findChildViewById(rootView, id);
            if (moduleRegisterContinueBtn == null) {
                break missingId;
            }

            id = R.id.module_register_instructions_image;
            ImageView moduleRegisterInstructionsImage = ViewBindings.findChildViewById(rootView, id);
            if (moduleRegisterInstructionsImage == null) {
                break missingId;
            }

            id = R.id.module_register_instructions_message_primary;
            TextView moduleRegisterInstructionsMessagePrimary = ViewBindings.findChildViewById(rootView, id);
            if (moduleRegisterInstructionsMessagePrimary == null) {
                break missingId;
            }

            id = R.id.module_register_instructions_message_secondary;
            TextView moduleRegisterInstructionsMessageSecondary = ViewBindings.findChildViewById(rootView, id);
            if (moduleRegisterInstructionsMessageSecondary == null) {
                break missingId;
            }

            id = R.id.module_register_progressbar;
            ProgressBar moduleRegisterProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (moduleRegisterProgressbar == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null; the root cast assumes a
            // ConstraintLayout and throws ClassCastException otherwise.
            return new ActivityModuleRegisterInstructionsBinding((ConstraintLayout) rootView,
                    binding_headerActionBar, moduleRegisterContinueBtn, moduleRegisterInstructionsImage,
                    moduleRegisterInstructionsMessagePrimary, moduleRegisterInstructionsMessageSecondary,
                    moduleRegisterProgressbar);
        }
        // Resolves the id to a resource name such as
        // com.brabefen.luna:id/module_register_progressbar for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the two-label-icon layout, a ConstraintLayout containing two ImageViews and four Guideline
 * children, from inflation or from an existing view. Both inflate overloads pass the root to bind,
 * which looks up each child by ID in a fixed order and throws with the first missing ID's resource
 * name. The root is exposed twice, as rootView and as constraint.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewTwoLabelIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline botHor;

    @NonNull
    public final Guideline botVer;

    /**
     * Same object as rootView; bind casts the root into this field without an ID lookup.
     */
    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final ImageView labelIcon;

    @NonNull
    public final ImageView mainIcon;

    @NonNull
    public final Guideline topHor;

    @NonNull
    public final Guideline topVer;

    public ViewTwoLabelIconBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline botHor,
            @NonNull Guideline botVer, @NonNull ConstraintLayout constraint,
            @NonNull ImageView labelIcon, @NonNull ImageView mainIcon, @NonNull Guideline topHor,
            @NonNull Guideline topVer) {
        this.rootView = rootView;
        this.botHor = botHor;
        this.botVer = botVer;
        this.constraint = constraint;
        this.labelIcon = labelIcon;
        this.mainIcon = mainIcon;
        this.topHor = topHor;
        this.topVer = topVer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTwoLabelIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTwoLabelIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_two_label_icon, parent, false);
        if (attachToParent) {
            // With attachToParent true but a null parent, this addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTwoLabelIconBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup; it is set before each search, so a break leaves the
        // missing view's ID for the message.
        int id;
        missingId: {
            id = R.id.bot_hor;
            Guideline botHor = ViewBindings.findChildViewById(rootView, id);
            if (botHor == null) {
                break missingId;
            }
            id = R.id.bot_ver;
            Guideline botVer = ViewBindings.findChildViewById(rootView, id);
            if (botVer == null) {
                break missingId;
            }

            // The root needs no lookup, so it sits between the ID searches and cannot trigger the
            // missing-view path; a root that is not a ConstraintLayout throws ClassCastException
            // here instead.
            ConstraintLayout constraint = (ConstraintLayout) rootView;
            id = R.id.label_icon;
            ImageView labelIcon = ViewBindings.findChildViewById(rootView, id);
            if (labelIcon == null) {
                break missingId;
            }
            id = R.id.main_icon;
            ImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
            if (mainIcon == null) {
                break missingId;
            }
            id = R.id.top_hor;
            Guideline topHor = ViewBindings.findChildViewById(rootView, id);
            if (topHor == null) {
                break missingId;
            }
            id = R.id.top_ver;
            Guideline topVer = ViewBindings.findChildViewById(rootView, id);
            if (topVer == null) {
                break missingId;
            }

            return new ViewTwoLabelIconBinding((ConstraintLayout) rootView, botHor, botVer,
                    constraint, labelIcon, mainIcon, topHor, topVer);
        }
        // For example, if bot_hor and bot_ver are found but label_icon is absent, the break
        // happens with id set to label_icon, so the message names that resource; later IDs such as
        // top_hor are never checked in that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates or wraps the section separator layout, whose root view is itself the divider. bind
 * exposes the same view as rootView and divider, and both inflate overloads go through it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ViewSettingSectionSeparatorBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final View divider;

    public ViewSettingSectionSeparatorBinding(@NonNull View rootView, @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the explicit addView below performs any
        // attachment and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_setting_section_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingSectionSeparatorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No cast is needed because the divider is kept as a plain View, so any root type binds.
        View divider = rootView;

        return new ViewSettingSectionSeparatorBinding(rootView, divider);
    }
}

/*
 * Inflates the progress bubble layout straight into a caller-supplied parent and wraps that parent
 * as the binding root, not the inflated view. There are no child view fields, so the binding only
 * gives access to the container.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ViewProgressBubbleBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public ViewProgressBubbleBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewProgressBubbleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ViewProgressBubbleBinding(rootView);
    }

    @NonNull
    public static ViewProgressBubbleBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_progress_bubble, parent);
        // Binding the parent means getRoot returns the container passed in, because the
        // two-argument inflate has already added the inflated views to it.
        return ViewProgressBubbleBinding.bind(parent);
    }
}

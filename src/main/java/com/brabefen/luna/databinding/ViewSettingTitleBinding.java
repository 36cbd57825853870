/*
 * Inflates or wraps the setting title layout, whose root is a single TextView exposed as both
 * rootView and title. Both inflate overloads hand the inflated view to bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ViewSettingTitleBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView title;

    public ViewSettingTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that addView below decides attachment; attachToParent true
        // with a null parent throws there.
        View root = inflater.inflate(R.layout.view_setting_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingTitleBinding bind(@NonNull View rootView) {
        // A cast of null would succeed, so this check is what keeps a null root out of the
        // binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The title is the root itself, so a root that is not a TextView fails this cast with
        // ClassCastException.
        TextView title = (TextView) rootView;

        return new ViewSettingTitleBinding((TextView) rootView, title);
    }
}

/*
 * Inflates or wraps the toggle setting layout, whose root is a Switch held as both rootView and
 * agSettingsToggle. Each inflate path goes through bind.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ViewSettingToggleBinding implements ViewBinding {
    @NonNull
    public final Switch rootView;

    @NonNull
    public final Switch agSettingsToggle;

    public ViewSettingToggleBinding(@NonNull Switch rootView, @NonNull Switch agSettingsToggle) {
        this.rootView = rootView;
        this.agSettingsToggle = agSettingsToggle;
    }

    @Override
    @NonNull
    public Switch getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingToggleBinding inflate(@NonNull LayoutInflater inflater) {
        // Yields a detached Switch with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingToggleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachment is done below and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_setting_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingToggleBinding bind(@NonNull View rootView) {
        // A cast of null would pass, so this check stops a null root from being stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a Switch fails this cast with ClassCastException.
        Switch agSettingsToggle = (Switch) rootView;

        return new ViewSettingToggleBinding((Switch) rootView, agSettingsToggle);
    }
}

/*
 * Inflates or wraps the factory-reset setting row, whose root is itself a RippleTitleValueView.
 * The inflate overloads funnel into bind, which casts the root and exposes it under two fields.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

public final class ViewSettingFactoryResetBinding implements ViewBinding {
    @NonNull
    public final RippleTitleValueView rootView;

    @NonNull
    public final RippleTitleValueView settingsFactoryReset;

    public ViewSettingFactoryResetBinding(@NonNull RippleTitleValueView rootView,
            @NonNull RippleTitleValueView settingsFactoryReset) {
        this.rootView = rootView;
        this.settingsFactoryReset = settingsFactoryReset;
    }

    @Override
    @NonNull
    public RippleTitleValueView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params while adding is
        // done explicitly below; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.view_setting_factory_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingFactoryResetBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root is the setting view itself, so no child lookup is done; a root of
        // another type throws ClassCastException here.
        RippleTitleValueView settingsFactoryReset = (RippleTitleValueView) rootView;

        return new ViewSettingFactoryResetBinding((RippleTitleValueView) rootView, settingsFactoryReset);
    }
}

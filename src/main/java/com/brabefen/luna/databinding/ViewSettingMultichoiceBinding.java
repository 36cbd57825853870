/*
 * Inflates or wraps the multichoice setting row, a layout whose root is a RippleTitleValueView
 * exposed both as the root and as agSettingsChimeVolume. Each inflate path ends in bind.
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

public final class ViewSettingMultichoiceBinding implements ViewBinding {
    @NonNull
    public final RippleTitleValueView rootView;

    /**
     * Same object as rootView; bind assigns the root view to both fields.
     */
    @NonNull
    public final RippleTitleValueView agSettingsChimeVolume;

    public ViewSettingMultichoiceBinding(@NonNull RippleTitleValueView rootView,
            @NonNull RippleTitleValueView agSettingsChimeVolume) {
        this.rootView = rootView;
        this.agSettingsChimeVolume = agSettingsChimeVolume;
    }

    @Override
    @NonNull
    public RippleTitleValueView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingMultichoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingMultichoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView keeps the parent-derived layout params while
        // leaving attachment to the flag; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.view_setting_multichoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingMultichoiceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of a different type fails this cast with ClassCastException.
        RippleTitleValueView agSettingsChimeVolume = (RippleTitleValueView) rootView;

        return new ViewSettingMultichoiceBinding((RippleTitleValueView) rootView, agSettingsChimeVolume);
    }
}

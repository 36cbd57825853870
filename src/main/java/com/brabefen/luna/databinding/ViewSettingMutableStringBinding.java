/*
 * Inflates or wraps the editable string setting row, whose layout root is a RippleTitleValueView
 * held as both rootView and agSettingsMutableString. The inflate overloads delegate to bind after
 * optional attachment.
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

public final class ViewSettingMutableStringBinding implements ViewBinding {
    @NonNull
    public final RippleTitleValueView rootView;

    @NonNull
    public final RippleTitleValueView agSettingsMutableString;

    public ViewSettingMutableStringBinding(@NonNull RippleTitleValueView rootView,
            @NonNull RippleTitleValueView agSettingsMutableString) {
        this.rootView = rootView;
        this.agSettingsMutableString = agSettingsMutableString;
    }

    @Override
    @NonNull
    public RippleTitleValueView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingMutableStringBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned view has no parent and no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingMutableStringBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_setting_mutable_string, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingMutableStringBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No ID lookup is done because the setting view is the root; a different root type throws
        // ClassCastException.
        RippleTitleValueView agSettingsMutableString = (RippleTitleValueView) rootView;

        return new ViewSettingMutableStringBinding((RippleTitleValueView) rootView, agSettingsMutableString);
    }
}

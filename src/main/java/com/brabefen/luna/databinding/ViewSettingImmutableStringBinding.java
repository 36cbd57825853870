/*
 * Inflates or wraps the read-only string setting row, a layout whose root is a single
 * RippleTitleValueView. Both inflate overloads pass the new view to bind, which exposes that root
 * under both fields.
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

public final class ViewSettingImmutableStringBinding implements ViewBinding {
    @NonNull
    public final RippleTitleValueView rootView;

    @NonNull
    public final RippleTitleValueView agSettingsImmutableString;

    public ViewSettingImmutableStringBinding(@NonNull RippleTitleValueView rootView,
            @NonNull RippleTitleValueView agSettingsImmutableString) {
        this.rootView = rootView;
        this.agSettingsImmutableString = agSettingsImmutableString;
    }

    @Override
    @NonNull
    public RippleTitleValueView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingImmutableStringBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached, so the caller must add it to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingImmutableStringBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_setting_immutable_string, parent, false);
        if (attachToParent) {
            // Throws if parent is null, since attaching needs a container.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingImmutableStringBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed because the root is the setting view; any other root type
        // fails this cast with ClassCastException.
        RippleTitleValueView agSettingsImmutableString = (RippleTitleValueView) rootView;

        return new ViewSettingImmutableStringBinding((RippleTitleValueView) rootView, agSettingsImmutableString);
    }
}

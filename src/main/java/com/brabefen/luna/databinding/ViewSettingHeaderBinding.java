/*
 * Binds the settings header layout, a ConstraintLayout holding a header TextView and a divider
 * view, either by inflating it or from an existing view. Both inflate overloads end in bind, which
 * looks up each child by ID in order and fails with a message naming the first ID it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewSettingHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView agSettingsHeaderText;

    @NonNull
    public final View titledViewGroupDivider;

    public ViewSettingHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView agSettingsHeaderText, @NonNull View titledViewGroupDivider) {
        this.rootView = rootView;
        this.agSettingsHeaderText = agSettingsHeaderText;
        this.titledViewGroupDivider = titledViewGroupDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_setting_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingHeaderBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a break leaves the block it still holds the
        // ID whose view was missing.
        missingId: {
            id = R.id.ag_settings_header_text;
            TextView agSettingsHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (agSettingsHeaderText == null) {
                break missingId;
            }
            id = R.id.titled_view_group_divider;
            View titledViewGroupDivider = ViewBindings.findChildViewById(rootView, id);
            if (titledViewGroupDivider == null) {
                break missingId;
            }

            // Reached only after both lookups succeed; the cast throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            return new ViewSettingHeaderBinding((ConstraintLayout) rootView, agSettingsHeaderText, titledViewGroupDivider);
        }
        // For example, if the header text is present but the divider is absent, id holds
        // titled_view_group_divider here, and getResourceName turns it into the full resource name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

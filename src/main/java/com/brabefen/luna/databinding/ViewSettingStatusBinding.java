/*
 * Binds the status row layout, a LinearLayout holding a status icon view and a status TextView,
 * either freshly inflated or already present. The inflate overloads end in bind, which finds both
 * children by ID and throws with the missing resource name when one is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ViewSettingStatusBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View statusIcon;

    @NonNull
    public final TextView statusText;

    public ViewSettingStatusBinding(@NonNull LinearLayout rootView, @NonNull View statusIcon,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_setting_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingStatusBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break out of this block leaves the ID of the
        // view that was not found.
        missingId: {
            id = R.id.status_icon;
            View statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new ViewSettingStatusBinding((LinearLayout) rootView, statusIcon, statusText);
        }
        // For example, with status_icon found but status_text missing, id is status_text and the
        // message names that resource. The icon is checked first, so if both are missing only
        // status_icon is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

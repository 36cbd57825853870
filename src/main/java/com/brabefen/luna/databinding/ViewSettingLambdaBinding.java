/*
 * Inflates or wraps the lambda setting layout, whose root is a lone TextView. inflate creates the
 * view and optionally adds it to a parent, and bind returns it under both fields.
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

public final class ViewSettingLambdaBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView agSettingLambda;

    public ViewSettingLambdaBinding(@NonNull TextView rootView, @NonNull TextView agSettingLambda) {
        this.rootView = rootView;
        this.agSettingLambda = agSettingLambda;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSettingLambdaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSettingLambdaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attachment
        // happens below when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_setting_lambda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSettingLambdaBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the setting text, so this cast fails with ClassCastException if the
        // layout root is not a TextView.
        TextView agSettingLambda = (TextView) rootView;

        return new ViewSettingLambdaBinding((TextView) rootView, agSettingLambda);
    }
}

/*
 * Binds the lock-settings reset title layout, whose only required child is one TextView under a
 * ConstraintLayout root. inflate builds the view from layout_lock_settings_reset_title_view and
 * attaches it when asked, then bind checks for the title and wraps both views in the holder.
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

public final class LayoutLockSettingsResetTitleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView lockSettingsResetTitle;

  public LayoutLockSettingsResetTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lockSettingsResetTitle) {
    this.rootView = rootView;
    this.lockSettingsResetTitle = lockSettingsResetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLockSettingsResetTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLockSettingsResetTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false.
    // attachToParent true needs a non-null parent, because addView below runs on it.
    View root = inflater.inflate(R.layout.layout_lock_settings_reset_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLockSettingsResetTitleViewBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block. The result is checked directly, and
    // the id's resource name goes into the exception message.
    TextView lockSettingsResetTitle = ViewBindings.findChildViewById(rootView, R.id.lock_settings_reset_title);
    if (lockSettingsResetTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lock_settings_reset_title)));
    }

    // The cast requires the layout's root to be a ConstraintLayout; any other type throws
    // ClassCastException.
    return new LayoutLockSettingsResetTitleViewBinding((ConstraintLayout) rootView,
        lockSettingsResetTitle);
  }
}

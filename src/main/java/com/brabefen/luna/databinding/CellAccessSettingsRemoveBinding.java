/*
 * Wraps the cell_access_settings_remove layout, whose only bound view is its FrameLayout root.
 * bind looks up no children, so it succeeds for any FrameLayout. It exposes that one view under
 * both rootView and cellAccessSettingsRemove.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellAccessSettingsRemoveBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout cellAccessSettingsRemove;

  public CellAccessSettingsRemoveBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cellAccessSettingsRemove) {
    this.rootView = rootView;
    this.cellAccessSettingsRemove = cellAccessSettingsRemove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAccessSettingsRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAccessSettingsRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.cell_access_settings_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAccessSettingsRemoveBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView. Without this check the null would
    // pass both casts and be stored in both fields, since casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellAccessSettingsRemoveBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}

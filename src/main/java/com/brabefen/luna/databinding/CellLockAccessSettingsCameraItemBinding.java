/*
 * Binds the cell_lock_access_settings_camera_item layout, whose root is a single SwitchCompat, so
 * the binding holds just that one view. inflate builds the view and passes it to bind, which
 * checks for null and casts the view rather than searching for any ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class CellLockAccessSettingsCameraItemBinding implements ViewBinding {
  /**
   * When built by bind, rootView and cellAccessControlDoorbellAccess refer to the same
   * SwitchCompat, because bind passes the one cast view for both.
   */
  @NonNull
  public final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat cellAccessControlDoorbellAccess;

  public CellLockAccessSettingsCameraItemBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat cellAccessControlDoorbellAccess) {
    this.rootView = rootView;
    this.cellAccessControlDoorbellAccess = cellAccessControlDoorbellAccess;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLockAccessSettingsCameraItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLockAccessSettingsCameraItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_lock_access_settings_camera_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLockAccessSettingsCameraItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently in Java, so without this check a null root would be stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is anything other than a SwitchCompat.
    SwitchCompat cellAccessControlDoorbellAccess = (SwitchCompat) rootView;

    return new CellLockAccessSettingsCameraItemBinding((SwitchCompat) rootView,
        cellAccessControlDoorbellAccess);
  }
}

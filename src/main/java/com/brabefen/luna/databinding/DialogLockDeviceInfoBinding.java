/*
 * Gives typed access to the dialog_lock_device_info layout, whose CoordinatorLayout root holds a
 * container and a toolbar. inflate builds the tree and passes it to bind, which resolves both
 * children and throws if either is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DialogLockDeviceInfoBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind sets both from the one root cast.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutF;

  @NonNull
  public final LinearLayout lockDeviceInfoContainer;

  @NonNull
  public final Toolbar lockDeviceInfoToolbar;

  public DialogLockDeviceInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutF,
      @NonNull LinearLayout lockDeviceInfoContainer, @NonNull Toolbar lockDeviceInfoToolbar) {
    this.rootView = rootView;
    this.coordinatorLayoutF = coordinatorLayoutF;
    this.lockDeviceInfoContainer = lockDeviceInfoContainer;
    this.lockDeviceInfoToolbar = lockDeviceInfoToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand afterwards, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_lock_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockDeviceInfoBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before a missing child could be reported.
    CoordinatorLayout coordinatorLayoutF = (CoordinatorLayout) rootView;

    int id;
    // The first null lookup jumps past the return with id still holding that lookup's id, so the
    // message names it, for example lock_device_info_toolbar when only the toolbar is absent.
    missingId: {
      id = R.id.lock_device_info_container;
      LinearLayout lockDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockDeviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.lock_device_info_toolbar;
      Toolbar lockDeviceInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lockDeviceInfoToolbar == null) {
        break missingId;
      }

      return new DialogLockDeviceInfoBinding((CoordinatorLayout) rootView, coordinatorLayoutF,
          lockDeviceInfoContainer, lockDeviceInfoToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

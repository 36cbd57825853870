/*
 * Binds the device settings screen, whose layout needs no child lookups. bind only checks the root
 * for null and casts it to DrawerLayout, and that one view fills both rootView and drawerLayout.
 * inflate builds R.layout.activity_device_settings and passes its root to bind. Passing
 * attachToParent as true requires a non-null parent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.brabefen.luna.R;

public final class ActivityDeviceSettingsBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  public ActivityDeviceSettingsBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSettingsBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit check is the only validation, and it reports a null
    // root directly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    return new ActivityDeviceSettingsBinding((DrawerLayout) rootView, drawerLayout);
  }
}

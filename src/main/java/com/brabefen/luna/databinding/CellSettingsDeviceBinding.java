/*
 * Wraps the cell_settings_device layout, a LinearLayout root holding an ImageView and a TextView,
 * into typed final fields. inflate creates the view and hands it to bind. bind finds both children
 * by id, icon first, and throws if either one is absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class CellSettingsDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cellSettingsDeviceIcon;

  @NonNull
  public final TextView cellSettingsDeviceName;

  public CellSettingsDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cellSettingsDeviceIcon, @NonNull TextView cellSettingsDeviceName) {
    this.rootView = rootView;
    this.cellSettingsDeviceIcon = cellSettingsDeviceIcon;
    this.cellSettingsDeviceName = cellSettingsDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingsDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingsDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root for bind. When attaching
    // is requested, it is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_settings_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingsDeviceBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing id is reported.
    int id;
    missingId: {
      id = R.id.cell_settings_device_icon;
      ImageView cellSettingsDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsDeviceIcon == null) {
        break missingId;
      }

      id = R.id.cell_settings_device_name;
      TextView cellSettingsDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsDeviceName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new CellSettingsDeviceBinding((LinearLayout) rootView, cellSettingsDeviceIcon,
          cellSettingsDeviceName);
    }
    // If only the name view is missing, the icon check passes, id still holds
    // cell_settings_device_name, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

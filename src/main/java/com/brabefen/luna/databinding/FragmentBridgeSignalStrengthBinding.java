/*
 * Binds the fragment_bridge_signal_strength layout to three final fields, each a
 * RippleTitleValueView from the app's widgets package. inflate creates the tree and calls bind.
 * bind looks up the three IDs in order and either builds the binding or throws with the first
 * missing one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

public final class FragmentBridgeSignalStrengthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RippleTitleValueView bridgeSettingBleSignal;

  @NonNull
  public final RippleTitleValueView bridgeSettingWifiSignal;

  @NonNull
  public final RippleTitleValueView bridgeSettingWifiSnr;

  /**
   * Stores the views exactly as given, with no checks.
   */
  public FragmentBridgeSignalStrengthBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleTitleValueView bridgeSettingBleSignal,
      @NonNull RippleTitleValueView bridgeSettingWifiSignal,
      @NonNull RippleTitleValueView bridgeSettingWifiSnr) {
    this.rootView = rootView;
    this.bridgeSettingBleSignal = bridgeSettingBleSignal;
    this.bridgeSettingWifiSignal = bridgeSettingWifiSignal;
    this.bridgeSettingWifiSnr = bridgeSettingWifiSnr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSignalStrengthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSignalStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's root. Adding to
    // parent happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bridge_signal_strength, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBridgeSignalStrengthBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup exits this block with id still holding that view's ID. For
    // instance, with the BLE and Wi-Fi signal views present but bridge_setting_wifi_snr absent,
    // the error names bridge_setting_wifi_snr.
    missingId: {
      id = R.id.bridge_setting_ble_signal;
      // The result is cast to RippleTitleValueView, so a view of another class under this ID fails
      // with ClassCastException instead of null.
      RippleTitleValueView bridgeSettingBleSignal = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingBleSignal == null) {
        break missingId;
      }

      id = R.id.bridge_setting_wifi_signal;
      RippleTitleValueView bridgeSettingWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingWifiSignal == null) {
        break missingId;
      }

      id = R.id.bridge_setting_wifi_snr;
      RippleTitleValueView bridgeSettingWifiSnr = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingWifiSnr == null) {
        break missingId;
      }

      return new FragmentBridgeSignalStrengthBinding((ConstraintLayout) rootView,
          bridgeSettingBleSignal, bridgeSettingWifiSignal, bridgeSettingWifiSnr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

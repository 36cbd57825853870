/*
 * Gives typed, final references to the ConstraintLayout root and fifteen child views of the
 * fragment_bridge_setting layout, so callers avoid repeated id lookups. Either inflate overload
 * builds the view tree from that layout and hands it to bind. bind looks up each child by id in a
 * fixed order and builds an instance only when all fifteen are found. A caller that already holds
 * an inflated tree can call bind directly. Once built, the object only hands out these references;
 * it keeps no other state and does not change the views.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * this concrete type.
 */
public final class FragmentBridgeSettingBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts its argument to ConstraintLayout only after every child
   * lookup has succeeded, so a tree with another root type fails with ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bridgeSettingDeviceInformationTitle;

  @NonNull
  public final RippleTitleValueView bridgeSettingFirmwareVersion;

  @NonNull
  public final View bridgeSettingLine1;

  @NonNull
  public final View bridgeSettingLine2;

  @NonNull
  public final ProgressBar bridgeSettingLoadingProgress;

  @NonNull
  public final RippleTitleValueView bridgeSettingSerialNumber;

  @NonNull
  public final Switch bridgeSettingSwitch;

  @NonNull
  public final TextView bridgeSettingTitle;

  @NonNull
  public final FrameLayout bridgeSettingTroubleShooting;

  @NonNull
  public final ImageView bridgeSettingWifiImage;

  @NonNull
  public final FrameLayout bridgeSettingsFactoryReset;

  @NonNull
  public final FrameLayout bridgeSettingsSignalStrength;

  @NonNull
  public final TextView lockSettingsCalibrateTitle;

  @NonNull
  public final TextView lockSettingsFactoryTitle;

  @NonNull
  public final TextView lockSettingsSignalTitle;

  /**
   * Only stores its arguments and does no checks of its own. Whether these views really belong to
   * rootView rests on the caller; bind is the path that ensures all fifteen were found inside
   * rootView.
   */
  public FragmentBridgeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bridgeSettingDeviceInformationTitle,
      @NonNull RippleTitleValueView bridgeSettingFirmwareVersion, @NonNull View bridgeSettingLine1,
      @NonNull View bridgeSettingLine2, @NonNull ProgressBar bridgeSettingLoadingProgress,
      @NonNull RippleTitleValueView bridgeSettingSerialNumber, @NonNull Switch bridgeSettingSwitch,
      @NonNull TextView bridgeSettingTitle, @NonNull FrameLayout bridgeSettingTroubleShooting,
      @NonNull ImageView bridgeSettingWifiImage, @NonNull FrameLayout bridgeSettingsFactoryReset,
      @NonNull FrameLayout bridgeSettingsSignalStrength,
      @NonNull TextView lockSettingsCalibrateTitle, @NonNull TextView lockSettingsFactoryTitle,
      @NonNull TextView lockSettingsSignalTitle) {
    this.rootView = rootView;
    this.bridgeSettingDeviceInformationTitle = bridgeSettingDeviceInformationTitle;
    this.bridgeSettingFirmwareVersion = bridgeSettingFirmwareVersion;
    this.bridgeSettingLine1 = bridgeSettingLine1;
    this.bridgeSettingLine2 = bridgeSettingLine2;
    this.bridgeSettingLoadingProgress = bridgeSettingLoadingProgress;
    this.bridgeSettingSerialNumber = bridgeSettingSerialNumber;
    this.bridgeSettingSwitch = bridgeSettingSwitch;
    this.bridgeSettingTitle = bridgeSettingTitle;
    this.bridgeSettingTroubleShooting = bridgeSettingTroubleShooting;
    this.bridgeSettingWifiImage = bridgeSettingWifiImage;
    this.bridgeSettingsFactoryReset = bridgeSettingsFactoryReset;
    this.bridgeSettingsSignalStrength = bridgeSettingsSignalStrength;
    this.lockSettingsCalibrateTitle = lockSettingsCalibrateTitle;
    this.lockSettingsFactoryTitle = lockSettingsFactoryTitle;
    this.lockSettingsSignalTitle = lockSettingsSignalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call, the one bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static FragmentBridgeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams for, so the root is
    // neither attached nor given params until a later addView supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBridgeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater turn the root's layout_ attributes
    // into LayoutParams for parent without attaching it. Attaching is left to the branch below, so
    // the inflated root is always what reaches bind, never parent.
    View root = inflater.inflate(R.layout.fragment_bridge_setting, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required id throws even though its root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Each child is searched with ViewBindings.findChildViewById under rootView, and all fifteen
   * must be found. The check order decides which id is reported. If both bridge_setting_switch and
   * lock_settings_signal_title were absent, the search stops at the switch, the seventh lookup,
   * and the signal title is never looked up.
   */
  @NonNull
  public static FragmentBridgeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is rewritten before every lookup, so after a break it still holds the id that came back
    // null. Nothing after the failing lookup runs.
    missingId: {
      id = R.id.bridge_setting_device_information_title;
      TextView bridgeSettingDeviceInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingDeviceInformationTitle == null) {
        break missingId;
      }

      id = R.id.bridge_setting_firmware_version;
      RippleTitleValueView bridgeSettingFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.bridge_setting_line_1;
      View bridgeSettingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingLine1 == null) {
        break missingId;
      }

      id = R.id.bridge_setting_line_2;
      View bridgeSettingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingLine2 == null) {
        break missingId;
      }

      id = R.id.bridge_setting_loading_progress;
      ProgressBar bridgeSettingLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingLoadingProgress == null) {
        break missingId;
      }

      id = R.id.bridge_setting_serial_number;
      RippleTitleValueView bridgeSettingSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingSerialNumber == null) {
        break missingId;
      }

      id = R.id.bridge_setting_switch;
      Switch bridgeSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingSwitch == null) {
        break missingId;
      }

      id = R.id.bridge_setting_title;
      TextView bridgeSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingTitle == null) {
        break missingId;
      }

      id = R.id.bridge_setting_trouble_shooting;
      FrameLayout bridgeSettingTroubleShooting = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingTroubleShooting == null) {
        break missingId;
      }

      id = R.id.bridge_setting_wifi_image;
      ImageView bridgeSettingWifiImage = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingWifiImage == null) {
        break missingId;
      }

      id = R.id.bridge_settings_factory_reset;
      FrameLayout bridgeSettingsFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingsFactoryReset == null) {
        break missingId;
      }

      id = R.id.bridge_settings_signal_strength;
      FrameLayout bridgeSettingsSignalStrength = ViewBindings.findChildViewById(rootView, id);
      if (bridgeSettingsSignalStrength == null) {
        break missingId;
      }

      id = R.id.lock_settings_calibrate_title;
      TextView lockSettingsCalibrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsCalibrateTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_factory_title;
      TextView lockSettingsFactoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsFactoryTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_signal_title;
      TextView lockSettingsSignalTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSignalTitle == null) {
        break missingId;
      }

      // Reached only when every local above is non-null. The root cast happens here, after all
      // lookups.
      return new FragmentBridgeSettingBinding((ConstraintLayout) rootView,
          bridgeSettingDeviceInformationTitle, bridgeSettingFirmwareVersion,
          bridgeSettingLine1, bridgeSettingLine2, bridgeSettingLoadingProgress,
          bridgeSettingSerialNumber, bridgeSettingSwitch, bridgeSettingTitle,
          bridgeSettingTroubleShooting, bridgeSettingWifiImage, bridgeSettingsFactoryReset,
          bridgeSettingsSignalStrength, lockSettingsCalibrateTitle, lockSettingsFactoryTitle,
          lockSettingsSignalTitle);
    }
    // getResourceName turns the numeric id into its package-qualified type/entry name from
    // rootView's resources, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child surfaces as this one exception type. Only the message, for example one
    // ending in id/bridge_setting_switch, tells which view failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Offers the installation-instructions screen the global actions of the device-settings navigation
 * graph, forwarding each call unchanged to NavDeviceSettingsDirections; it holds no state. Five
 * actions take no argument and two take a deviceSerialNumber.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class InstallationInstructionsFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    // Returns the action type declared in NavDeviceSettingsDirections rather than plain
    // NavDirections.
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceSerialNumber) {
    // The serial number is passed on as given, with no check in this class.
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceSerialNumber);
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceSerialNumber) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceSerialNumber);
  }
}

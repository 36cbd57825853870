/*
 * Exposes, for the edit-device-name screen, the navigation actions shared across the device
 * settings graph. Each method delegates to the matching factory in NavDeviceSettingsDirections and
 * returns its result unchanged. The installation-instructions and security-areas actions require a
 * deviceId; the other five take none. Those two, together with edit-location, return specific
 * action types instead of plain NavDirections.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class EditDeviceNameFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    // Passes the deviceId straight through to the shared factory.
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    // Passes the deviceId straight through to the shared security-areas factory.
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }
}

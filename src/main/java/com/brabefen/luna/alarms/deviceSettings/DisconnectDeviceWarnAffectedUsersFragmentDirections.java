/*
 * Exposes, for the warn-affected-users screen, the navigation actions shared across the device
 * settings graph. Each method delegates to the matching factory in NavDeviceSettingsDirections and
 * returns its result unchanged. Five actions take no arguments, and the installation-instructions
 * and security-areas actions take a deviceId. Those two, together with edit-location, return
 * specific action types rather than plain NavDirections.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class DisconnectDeviceWarnAffectedUsersFragmentDirections {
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

  /**
   * The deviceId is forwarded unchanged to the shared factory.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  /**
   * The deviceId is forwarded unchanged to the shared factory for the security-areas action.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }
}

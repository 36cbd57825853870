/*
 * Gives the motion sensor sensitivity screen static factories for the device-settings graph's
 * global actions. Each factory hands its arguments to the NavDeviceSettingsDirections method of
 * the same name and returns that result unchanged. Navigation from this screen therefore uses the
 * same directions types and action ids as every other screen that reaches those global actions.
 * The class keeps no state of its own.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class MotionSensorSensitivityFragmentDirections {
  /**
   * No null check is made here; the String goes on to NavDeviceSettingsDirections as is, so any
   * validation happens there.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(@NonNull String securityAreasArg) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(securityAreasArg);
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String instructionsArg) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(instructionsArg);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }
}

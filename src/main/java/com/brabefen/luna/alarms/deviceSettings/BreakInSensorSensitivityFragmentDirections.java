/*
 * Supplies the break-in sensor sensitivity screen with the seven global device-settings actions
 * and no local ones. Every method returns, unchanged, the directions from the same-named method of
 * NavDeviceSettingsDirections. Any change to those actions' ids or arguments is therefore made in
 * that class.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class BreakInSensorSensitivityFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(

  ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * Takes the device id and hands it on untouched. The nested result type is kept so its own
   * setters stay usable.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea(

  ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  /**
   * Forwards the device id the same way as the installation instructions action and returns the
   * typed directions unchanged.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }
}

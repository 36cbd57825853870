/*
 * Exposes, for the hub factory reset screen, the global device settings actions. Each method
 * returns the result of the same-named NavDeviceSettingsDirections method unchanged, so this
 * screen can use those destinations without defining its own actions.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class AlarmHubFactoryResetFragmentDirections {
  /**
   * Takes no arguments; the returned directions carry only the global action id.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(
      ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * The path string goes unchanged to the shared action; any null check happens in that action,
   * not here.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String path) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(path);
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

  /**
   * The edit name, disconnect and move actions carry no arguments; edit location returns a typed
   * action object.
   */
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  /**
   * Like the installation instructions action, this forwards its path to the shared builder
   * without checking it.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String path) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(path);
  }
}

/*
 * Gives the smoke sensor settings screen its navigation directions. Every method forwards to
 * NavDeviceSettingsDirections, so this screen defines no actions of its own and shares the global
 * device settings actions with other screens. Calls that take an argument, either a library id or
 * an alarm device native id, pass it through unchanged. Calls with no argument return either plain
 * NavDirections or the shared action type, just as the shared class returns it.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;

public class SmokeSensorSettingsFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String libraryId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(libraryId);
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
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String alarmDeviceNativeId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(alarmDeviceNativeId);
  }
}

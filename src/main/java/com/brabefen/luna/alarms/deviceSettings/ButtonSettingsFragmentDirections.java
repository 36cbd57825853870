/*
 * Navigation actions for the button settings screen. Two local actions open the button-mode and
 * chime-tone screens. The global actions forward to NavDeviceSettingsDirections, so their ids and
 * arguments stay defined in that shared class.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;

public class ButtonSettingsFragmentDirections {
  /**
   * Local action built as ActionOnlyNavDirections holding only this action id, so navigation
   * receives an empty argument bundle.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsButtonMode() {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_button_settings_to_device_settings_button_mode);
  }

  /**
   * Same form as the button-mode action: a fixed action id and no arguments.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsButtonSettingsToDeviceSettingsChangeChimeTones(
      ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_button_settings_to_device_settings_change_chime_tones);
  }

  /**
   * From here on each factory delegates to the global action of the same name, as the other
   * settings screens' direction classes do.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * The non-null device id is handed through unchanged as the action's argument.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(deviceId);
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
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }
}

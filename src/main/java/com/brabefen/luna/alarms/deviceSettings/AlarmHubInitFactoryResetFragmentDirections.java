/*
 * Supplies the navigation directions for the screen that starts a hub factory reset. One local
 * action moves to the reset progress and result screen with no arguments. Every other method
 * forwards to the same-named NavDeviceSettingsDirections global action, so this screen reaches the
 * same shared destinations as the other device settings screens.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;

public class AlarmHubInitFactoryResetFragmentDirections {
  /**
   * The only local action here; ActionOnlyNavDirections carries the action id and no arguments, so
   * the progress screen gets no data through navigation.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsFactoryResetInitToAlarmDeviceSettingsFactoryResetProgressAndResult(
      ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_factory_reset_init_to_alarm_device_settings_factory_reset_progress_and_result);
  }

  /**
   * The shared global actions follow; each returns the NavDeviceSettingsDirections result
   * unchanged.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(
      ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * The path is forwarded unchanged; this method adds no validation of its own.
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
   * Also forwards its path to the shared security areas action without checking it.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String path) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(path);
  }
}

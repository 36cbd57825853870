/*
 * Builds the navigation requests that leave the alarm system settings screen. Eight local actions
 * lead to per-device settings screens: smoke sensor, break-in sensor, siren, hub, keypad, motion
 * sensor, button and door contact. The same seven global actions that the other Directions classes
 * here expose are forwarded to NavDeviceSettingsDirections. None of the local actions carries
 * arguments, so each is a plain ActionOnlyNavDirections holding only its action id and yielding an
 * empty Bundle.
 */
package com.brabefen.luna.alarms.deviceSettings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;

public class AlarmSystemSettingsFragmentDirections {
  @NonNull
  public static NavDirections actionAlarmSystemSettingsToSmokeSensorSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_system_settings_to_smoke_sensor_settings);
  }

  /**
   * The action ids are fields of the app's R class, built from the navigation resources. Renaming
   * or removing an action there removes the matching field and stops this class from compiling.
   */
  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsBreakInSensorSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_break_in_sensor_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsSirenSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_siren_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsHubSettings(

  ) {
    // A new object is created on every call, and since there are no arguments the caller has
    // nothing further to set before navigating.
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_hub_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsKeypadSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_keypad_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsMotionSensorSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_motion_sensor_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsButtonSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_button_settings);
  }

  @NonNull
  public static NavDirections actionAlarmDeviceSettingsSystemSettingsToAlarmDeviceSettingsDoorContactSettings(

  ) {
    return new ActionOnlyNavDirections(R.id.action_alarm_device_settings_system_settings_to_alarm_device_settings_door_contact_settings);
  }

  /**
   * Forwarded as is, so this returns exactly what NavDeviceSettingsDirections builds for any other
   * caller.
   */
  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings(

  ) {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  /**
   * Unlike the local actions, this one needs a device id, and the returned object keeps
   * NavDeviceSettingsDirections' own type.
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
   * Same pattern as the installation instructions action: the device id goes straight through and
   * the typed result is returned unchanged.
   */
  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String deviceId) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(deviceId);
  }
}

/*
 * Navigation directions for the device-installed screen, offering only the shared global
 * setup-device action, which is forwarded with an alarmId that may be null.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;

public class DeviceInstalledFragmentDirections {
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }
}

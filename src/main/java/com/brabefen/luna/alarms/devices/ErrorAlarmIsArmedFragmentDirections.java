/*
 * Exposes, from this screen, the shared action that opens the device setup screen, and passes a
 * possibly null alarmId straight to NavAlarmDeviceSetupDirections.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;

public class ErrorAlarmIsArmedFragmentDirections {
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }
}

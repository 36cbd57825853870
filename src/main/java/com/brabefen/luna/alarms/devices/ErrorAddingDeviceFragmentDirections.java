/*
 * Passes the global setup-device action through to NavAlarmDeviceSetupDirections, so the error
 * screen can return to device setup with an optional shared URL that may be null.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;

public class ErrorAddingDeviceFragmentDirections {
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String sharedUrl) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(sharedUrl);
  }
}

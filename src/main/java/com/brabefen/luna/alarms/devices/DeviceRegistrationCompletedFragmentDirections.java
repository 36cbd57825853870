/*
 * Supplies the actions that can be taken from the registration completed screen. One is a local
 * action with no arguments. The other is the device setup graph's global setup action, which
 * forwards selectedDevice unchanged and is declared to accept null.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

public class DeviceRegistrationCompletedFragmentDirections {
  @NonNull
  public static NavDirections actionDeviceSetupCompletedToRemoveBatteryTab() {
    return new ActionOnlyNavDirections(R.id.action_device_setup_completed_to_remove_battery_tab);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String selectedDevice) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(selectedDevice);
  }
}

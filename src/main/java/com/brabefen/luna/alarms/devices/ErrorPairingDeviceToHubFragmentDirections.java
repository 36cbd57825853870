/*
 * Supplies the two navigation actions available from the pairing error screen. One is a fixed
 * action to set up another device. The other is the shared action to the device setup screen,
 * which takes a possibly null alarmId.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

public class ErrorPairingDeviceToHubFragmentDirections {
  @NonNull
  public static NavDirections actionErrorParingDeviceToHubToSetUpAnotherDevice() {
    // Carries no arguments, so the target destination receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_error_paring_device_to_hub_to_set_up_another_device);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }
}

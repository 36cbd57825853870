/*
 * Navigation directions for the break-in sensor type configuration screen. It has one action
 * without arguments to the installation guide, built as ActionOnlyNavDirections from its resource
 * id, and the shared global setup-device action, forwarded with an alarmId that may be null.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

public class BreakInSensorTypeConfigurationFragmentDirections {
  @NonNull
  public static NavDirections actionBreakInSensorTypeConfigurationFragmentToInstallationGuide() {
    return new ActionOnlyNavDirections(R.id.action_breakInSensorTypeConfigurationFragment_to_installation_guide);
  }

  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String alarmId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(alarmId);
  }
}

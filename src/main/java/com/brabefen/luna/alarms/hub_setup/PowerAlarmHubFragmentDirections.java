/*
 * Collects the navigation actions the power alarm hub screen can fire. One local step leads on to
 * the Bluetooth device scan screen. The same three global hub setup actions are delegated
 * unchanged to NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class PowerAlarmHubFragmentDirections {
  @NonNull
  public static NavDirections actionPowerAlarmHubToScanBleDevices() {
    // Carries the action id only, so no arguments are passed along with this step.
    return new ActionOnlyNavDirections(R.id.action_power_alarm_hub_to_scan_ble_devices);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }
}

/*
 * Collects the navigation actions the Bluetooth scan screen can fire. One local action leads to
 * choosing a house for the hub. The three global hub setup actions come unchanged from
 * NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup.bluetooth_scanning;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class ScanBluetoothDevicesFragmentDirections {
  @NonNull
  public static NavDirections actionScanBluetoothDevicesToChooseHouseForHub() {
    // Plain action id with an empty argument bundle; nothing found during the scan travels with
    // it.
    return new ActionOnlyNavDirections(R.id.action_scan_bluetooth_devices_to_choose_house_for_hub);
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

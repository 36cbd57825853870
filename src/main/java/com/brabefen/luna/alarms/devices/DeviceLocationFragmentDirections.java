/*
 * Supplies the navigation actions that can be taken from the device location screen. One action
 * carries only a local action id with no arguments. The other seven forward to the device settings
 * graph's directions, which define their ids. Three of them return that graph's own action types
 * rather than plain NavDirections, and two of those take a required String argument (productID or
 * prevDestination) that is passed through unchanged.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavDeviceSettingsDirections;
import com.brabefen.luna.R;

public class DeviceLocationFragmentDirections {
  @NonNull
  public static NavDirections actionDeviceLocationFragmentToNameDeviceFragment() {
    // Plain action with no arguments, so the destination receives only what its own graph defaults
    // supply.
    return new ActionOnlyNavDirections(R.id.action_deviceLocationFragment_to_name_device_fragment);
  }

  @NonNull
  public static NavDirections actionGlobalAlarmDeviceSettingsSystemSettings() {
    return NavDeviceSettingsDirections.actionGlobalAlarmDeviceSettingsSystemSettings();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalAlarmInstallationInstructions actionGlobalAlarmInstallationInstructions(
      @NonNull String productID) {
    return NavDeviceSettingsDirections.actionGlobalAlarmInstallationInstructions(productID);
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsDisconnectDevice() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsDisconnectDevice();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalDeviceSettingsEditDeviceLocation actionGlobalDeviceSettingsEditDeviceLocation(
      ) {
    // Returns a typed action even though it takes no parameters, unlike the other no-argument
    // actions here, which return plain NavDirections.
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceLocation();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsEditDeviceName() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsEditDeviceName();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea() {
    return NavDeviceSettingsDirections.actionGlobalDeviceSettingsMoveDeviceToAnotherSecurityArea();
  }

  @NonNull
  public static NavDeviceSettingsDirections.ActionGlobalNavSecurityAreas actionGlobalNavSecurityAreas(
      @NonNull String prevDestination) {
    return NavDeviceSettingsDirections.actionGlobalNavSecurityAreas(prevDestination);
  }
}

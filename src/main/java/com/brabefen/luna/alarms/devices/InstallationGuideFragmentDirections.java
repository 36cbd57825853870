/*
 * Navigation actions available from the installation guide screen, returned as NavDirections
 * objects for a NavController to follow.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

public class InstallationGuideFragmentDirections {
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String deviceKey) {
    // Passes the call through to the graph-level global action, so this screen can reach it;
    // deviceKey may be null.
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(deviceKey);
  }

  @NonNull
  public static NavDirections actionInstallationGuideToDeviceInstalled() {
    // An action with no arguments, identified only by its resource id.
    return new ActionOnlyNavDirections(R.id.action_installation_guide_to_device_installed);
  }
}

/*
 * Supplies the navigation actions that can be taken from the device intro screen, each as a
 * NavDirections object that a NavController can navigate with. Two actions carry only a local
 * action id and no arguments. The three global actions are delegated to the hub-setup graph's
 * directions, so those ids are defined in one place.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class DeviceIntroFragmentDirections {
  @NonNull
  public static NavDirections actionDeviceIntroToAlarmHubInstalledCheck() {
    return new ActionOnlyNavDirections(R.id.action_device_intro_to_alarm_hub_installed_check);
  }

  @NonNull
  public static NavDirections actionDeviceIntroToPositionAlarmHub() {
    return new ActionOnlyNavDirections(R.id.action_device_intro_to_position_alarm_hub);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }
}

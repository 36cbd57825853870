/*
 * Exposes three global navigation actions without arguments for the hub-installed-check screen.
 * Each one forwards to the matching method of NavAlarmHubSetupXmlDirections, so the action ids are
 * kept in one place.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;

public class AlarmHubInstalledCheckFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }
}

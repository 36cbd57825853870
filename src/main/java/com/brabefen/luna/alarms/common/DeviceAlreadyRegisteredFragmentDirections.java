/*
 * Exposes the navigation actions available from the already-registered screen; each of the three
 * methods forwards to the matching global action of the alarm hub setup graph, so the destinations
 * are defined in one place.
 */
package com.brabefen.luna.alarms.common;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;

public class DeviceAlreadyRegisteredFragmentDirections {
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

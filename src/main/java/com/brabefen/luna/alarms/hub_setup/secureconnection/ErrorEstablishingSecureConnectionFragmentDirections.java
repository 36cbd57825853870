/*
 * Navigation actions from the secure-connection error screen. There are only the three global
 * actions of the hub setup graph, each delegating to NavAlarmHubSetupXmlDirections, with no local
 * actions and no arguments.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;

public class ErrorEstablishingSecureConnectionFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }
}

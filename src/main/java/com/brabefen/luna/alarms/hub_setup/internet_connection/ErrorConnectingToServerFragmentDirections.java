/*
 * Offers only the three flow-wide actions, each forwarded unchanged to the graph-level directions;
 * this screen defines no local action, so every move away from it goes to a shared destination.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;

public class ErrorConnectingToServerFragmentDirections {

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {

    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {

    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {

    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }
}

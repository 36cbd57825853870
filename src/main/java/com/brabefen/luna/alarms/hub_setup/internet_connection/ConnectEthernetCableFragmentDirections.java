/*
 * Static factories that give the navigation controller a direction for each move this screen can
 * make. One local action carries no arguments, and three shared actions are passed straight
 * through to the graph-wide directions.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class ConnectEthernetCableFragmentDirections {

  @NonNull
  public static NavDirections actionConnectEthernetCableFragmentToEstablishSecureConnection() {

    return new ActionOnlyNavDirections(R.id.action_connectEthernetCableFragment_to_establish_secure_connection);
  }

  /**
   * The global actions delegate to the graph-level definitions, so every screen in the flow shares
   * one source for them.
   */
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

/*
 * Static factories for each navigation move out of the connecting-to-server screen. Two local
 * actions carry no arguments, one leading to the error screen and one to the success screen. Three
 * shared actions are forwarded unchanged to the graph-wide directions.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class ConnectingToServerFragmentDirections {

  /**
   * Both local actions wrap only an action id in ActionOnlyNavDirections, so their argument bundle
   * is empty.
   */
  @NonNull
  public static NavDirections actionConnectingToInternetToErrorEstablishingConnectionToServer() {

    return new ActionOnlyNavDirections(R.id.action_connecting_to_internet_to_error_establishing_connection_to_server);
  }

  @NonNull
  public static NavDirections actionConnectingToInternetToHubSuccessfullySetup() {

    return new ActionOnlyNavDirections(R.id.action_connecting_to_internet_to_hub_successfully_setup);
  }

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

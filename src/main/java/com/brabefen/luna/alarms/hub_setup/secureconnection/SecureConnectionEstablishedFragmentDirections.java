/*
 * Static navigation actions from the secure-connection-established screen. Three global actions
 * delegate to NavAlarmHubSetupXmlDirections, and one local action moves on to selecting the
 * internet connection type.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class SecureConnectionEstablishedFragmentDirections {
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

  @NonNull
  public static NavDirections actionEstablishSecureConnectionToSelectInternetConnectionType() {
    // No arguments are carried; the destination comes only from this action id in the navigation
    // graph.
    return new ActionOnlyNavDirections(R.id.action_establish_secure_connection_to_select_internet_connection_type);
  }
}

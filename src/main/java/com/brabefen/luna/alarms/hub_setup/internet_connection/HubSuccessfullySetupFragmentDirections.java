/*
 * Navigation actions reachable from the hub-successfully-setup screen. One local action, to keypad
 * setup, is built from its resource id and carries no arguments. Three global actions delegate to
 * NavAlarmHubSetupXmlDirections, so every screen in the graph shares one definition of them.
 */
package com.brabefen.luna.alarms.hub_setup.internet_connection;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class HubSuccessfullySetupFragmentDirections {
  @NonNull
  public static NavDirections actionHubSuccessfullySetupToSetupKeypad() {
    return new ActionOnlyNavDirections(R.id.action_hub_successfully_setup_to_setup_keypad);
  }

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

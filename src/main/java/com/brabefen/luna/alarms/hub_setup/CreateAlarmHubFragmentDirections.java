/*
 * Supplies the NavDirections for leaving CreateAlarmHubFragment. The step to the connection-type
 * screen carries no arguments, so an ActionOnlyNavDirections holding just its action id is enough.
 * The three global actions forward to NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class CreateAlarmHubFragmentDirections {
  @NonNull
  public static NavDirections actionCreateUserAlarmToSelectConnectionTyp() {
    // Only the action id is set; the destination receives no arguments from this step.
    return new ActionOnlyNavDirections(R.id.action_create_user_alarm_to_select_connection_typ);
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

/*
 * Collects the navigation actions the position alarm hub screen can fire. One local action leads
 * on to the power alarm hub screen. The three global hub setup actions are returned straight from
 * NavAlarmHubSetupXmlDirections, so their targets are defined in one place and not built here.
 */
package com.brabefen.luna.alarms.hub_setup;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class PositionAlarmHubFragmentDirections {
  @NonNull
  public static NavDirections actionPositionAlarmHubToPowerAlarmHub() {
    // Only the action id travels, because ActionOnlyNavDirections supplies an empty argument
    // bundle.
    return new ActionOnlyNavDirections(R.id.action_position_alarm_hub_to_power_alarm_hub);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }
}

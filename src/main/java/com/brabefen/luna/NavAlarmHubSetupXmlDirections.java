/*
 * Three argument-free global navigation actions, for device setup, button config selection and
 * alarm hub positioning. Each one is an ActionOnlyNavDirections that wraps only its resource id
 * and carries an empty Bundle.
 */
package com.brabefen.luna;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class NavAlarmHubSetupXmlDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return new ActionOnlyNavDirections(R.id.action_global_device_setup);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return new ActionOnlyNavDirections(R.id.action_global_button_config_selection);
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return new ActionOnlyNavDirections(R.id.action_global_position_alarm_hub);
  }
}

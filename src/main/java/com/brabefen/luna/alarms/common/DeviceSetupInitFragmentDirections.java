/*
 * Supplies navigation actions for the device setup start screen. Three global actions are
 * forwarded to the alarm hub setup graph, and three local actions each wrap a single action ID in
 * ActionOnlyNavDirections.
 */
package com.brabefen.luna.alarms.common;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class DeviceSetupInitFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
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
  public static NavDirections actionDeviceSetupInitialStateToRegisterKeyFobFragment() {
    // ActionOnlyNavDirections carries only the action ID, so the target screen gets no arguments
    // from this call or the two below.
    return new ActionOnlyNavDirections(R.id.action_device_setup_initial_state_to_registerKeyFobFragment);
  }

  @NonNull
  public static NavDirections actionDeviceSetupInitToAlarmDeviceAlreadySetup() {
    return new ActionOnlyNavDirections(R.id.action_device_setup_init_to_alarm_device_already_setup);
  }

  @NonNull
  public static NavDirections actionDeviceSetupInitToDeviceIntro() {
    return new ActionOnlyNavDirections(R.id.action_device_setup_init_to_device_intro);
  }
}

/*
 * Lists the navigation actions from the device-naming screen: a local action with no arguments
 * that leads to the setting-up screen, and the graph-wide setup action, which can carry an error
 * title.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

@SuppressWarnings("RedundantSuppression")
public class NameDeviceFragmentDirections {
  @NonNull
  public static NavDirections actionNameDeviceFragmentToSettingUpDeviceFragment() {
    return new ActionOnlyNavDirections(R.id.action_name_device_fragment_to_setting_up_device_fragment);
  }

  /**
   * Forwards to the shared global action so that every setup screen builds it the same way. A null
   * errorTitleStringId is accepted and passed through unchanged.
   */
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String errorTitleStringId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(errorTitleStringId);
  }
}

/*
 * Lists the navigation actions from the battery-tab removal screen. One is a local action with no
 * arguments that leads to hub pairing. The other is the shared global setup action, which carries
 * an optional error title.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

@SuppressWarnings("RedundantSuppression")
public class RemoveBatteryTabFragmentDirections {
  /**
   * Builds the action from its resource id alone. Nothing is passed to the pairing screen.
   */
  @NonNull
  public static NavDirections actionRemoveBatteryTabToPairingDeviceWithHub() {
    return new ActionOnlyNavDirections(R.id.action_remove_battery_tab_to_pairing_device_with_hub);
  }

  /**
   * Delegates to the graph-wide action so the same error-title handling applies as on the other
   * setup screens.
   */
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String errorTitleStringId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(errorTitleStringId);
  }
}

/*
 * Lists where the hub-pairing screen can navigate. There are two local actions with no arguments,
 * one for a successful pairing and one for the pairing-error screen, plus the shared global setup
 * action, which takes an optional error title.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmDeviceSetupDirections;
import com.brabefen.luna.R;

@SuppressWarnings("RedundantSuppression")
public class PairingDeviceWithHubFragmentDirections {
  /**
   * Builds a plain action by its resource id. No arguments travel with it.
   */
  @NonNull
  public static NavDirections actionPairingDeviceWithHubToDeviceSuccessfullyPairedToTheHub() {
    return new ActionOnlyNavDirections(R.id.action_pairing_device_with_hub_to_device_successfully_paired_to_the_hub);
  }

  /**
   * Also carries no arguments, so the error screen gets no detail about the failure from this
   * action.
   */
  @NonNull
  public static NavDirections actionPairingDeviceWithHubToErrorPairingDeviceToHubFragment() {
    return new ActionOnlyNavDirections(R.id.action_pairing_device_with_hub_to_errorPairingDeviceToHubFragment);
  }

  /**
   * Delegates to the graph-wide action. A null errorTitleStringId is allowed.
   */
  @NonNull
  public static NavAlarmDeviceSetupDirections.ActionGlobalSetupDeviceFragment actionGlobalSetupDeviceFragment(
      @Nullable String errorTitleStringId) {
    return NavAlarmDeviceSetupDirections.actionGlobalSetupDeviceFragment(errorTitleStringId);
  }
}

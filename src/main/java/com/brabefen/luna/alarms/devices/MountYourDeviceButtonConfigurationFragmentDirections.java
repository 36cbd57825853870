/*
 * Provides the single navigation action available from the button-mount setup screen by forwarding
 * to the shared global device-setup direction.
 */
package com.brabefen.luna.alarms.devices;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavButtonConfigSetupDirections;

@SuppressWarnings("RedundantSuppression")
public class MountYourDeviceButtonConfigurationFragmentDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavButtonConfigSetupDirections.actionGlobalDeviceSetup();
  }
}

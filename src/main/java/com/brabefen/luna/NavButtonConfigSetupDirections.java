/*
 * Single argument-free global action to device setup, returned as an ActionOnlyNavDirections
 * around its resource id.
 */
package com.brabefen.luna;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class NavButtonConfigSetupDirections {
  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return new ActionOnlyNavDirections(R.id.action_global_device_setup);
  }
}

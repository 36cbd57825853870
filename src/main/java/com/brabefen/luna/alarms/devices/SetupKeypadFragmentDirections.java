package com.brabefen.luna.alarms.devices;


import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

/**
 * Navigation from the keypad setup to setting up another device; it names the set_up_another_device destination.
 */
public class SetupKeypadFragmentDirections {
  private SetupKeypadFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSetupKeypadFragmentToSetupAnotherDeviceFragment() {
    return new ActionOnlyNavDirections(R.id.set_up_another_device);
  }
}

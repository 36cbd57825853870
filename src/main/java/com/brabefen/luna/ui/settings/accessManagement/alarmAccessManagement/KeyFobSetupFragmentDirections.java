/*
 * Navigation actions leaving KeyFobSetupFragment. The device-setup-init action carries no
 * arguments, so ActionOnlyNavDirections holds just its action id.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class KeyFobSetupFragmentDirections {
  @NonNull
  public static NavDirections actionKeyFobSetupFragmentToDeviceSetupInitFragment() {
    return new ActionOnlyNavDirections(R.id.action_keyFobSetupFragment_to_deviceSetupInitFragment);
  }
}

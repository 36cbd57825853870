/*
 * Static factories for the navigation actions that leave the key fob details screen, each wrapping
 * one action ID from R.id in an ActionOnlyNavDirections.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class KeyFobDetailsFragmentDirections {
  @NonNull
  public static NavDirections actionKeyFobDetailsFragmentToUnregisterKeyFobFragment() {
    // Each call returns a new object that carries only the action ID and no arguments.
    return new ActionOnlyNavDirections(R.id.action_keyFobDetailsFragment_to_unregisterKeyFobFragment);
  }

  @NonNull
  public static NavDirections actionKeyFobDetailsFragmentToSecurityAreaAccessManagement() {
    return new ActionOnlyNavDirections(R.id.action_keyFobDetailsFragment_to_securityAreaAccessManagement);
  }
}

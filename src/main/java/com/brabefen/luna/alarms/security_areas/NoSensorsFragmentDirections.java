/*
 * Supplies the one navigation action out of the no-sensors screen, identified by
 * R.id.action_security_area_settings and carrying no arguments.
 */
package com.brabefen.luna.alarms.security_areas;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class NoSensorsFragmentDirections {
  @NonNull
  public static NavDirections actionSecurityAreaSettings() {
    return new ActionOnlyNavDirections(R.id.action_security_area_settings);
  }
}

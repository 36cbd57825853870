package com.brabefen.luna.alarms.security_areas;


import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

/**
 * Navigation from naming a new area to choosing its sensors; the graph declares no action here, so it names the move_sensors destination.
 */
public class NameSecurityAreaFragmentDirections {
  private NameSecurityAreaFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectSensors() {
    return new ActionOnlyNavDirections(R.id.move_sensors);
  }
}

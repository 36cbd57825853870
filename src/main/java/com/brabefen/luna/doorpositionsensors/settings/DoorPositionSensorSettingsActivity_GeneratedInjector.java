/*
 * Declares the entry point that the activity-level Hilt component implements to inject a
 * DoorPositionSensorSettingsActivity; Hilt_DoorPositionSensorSettingsActivity casts its component
 * to this type and calls its one method.
 */
package com.brabefen.luna.doorpositionsensors.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorSettingsActivity_GeneratedInjector {
  void injectDoorPositionSensorSettingsActivity(
      DoorPositionSensorSettingsActivity doorPositionSensorSettingsActivity);
}

/*
 * Declares the entry point that the activity-level Hilt component implements to fill a
 * DoorPositionSensorResetActivity; the base activity below casts its component to this type and
 * calls its one method.
 */
package com.brabefen.luna.doorpositionsensors.reset;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorResetActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorResetActivity_GeneratedInjector {
  void injectDoorPositionSensorResetActivity(
      DoorPositionSensorResetActivity doorPositionSensorResetActivity);
}

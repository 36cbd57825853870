/*
 * Declares a Hilt entry point on the activity component whose single method injects fields into a
 * DoorPositionSensorSuccessActivity.
 */
package com.brabefen.luna.doorpositionsensors.success;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = DoorPositionSensorSuccessActivity.class
)
@GeneratedEntryPoint
public interface DoorPositionSensorSuccessActivity_GeneratedInjector {
  /**
   * Called by the base activity's inject method with that activity cast to its concrete type.
   */
  void injectDoorPositionSensorSuccessActivity(DoorPositionSensorSuccessActivity doorPositionSensorSuccessActivity);
}

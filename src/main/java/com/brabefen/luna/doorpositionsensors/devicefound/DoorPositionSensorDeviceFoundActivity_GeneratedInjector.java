/*
 * Entry point installed in the activity component. Hilt_DoorPositionSensorDeviceFoundActivity
 * casts its component to this type to have the activity's fields injected.
 */
package com.brabefen.luna.doorpositionsensors.devicefound;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorDeviceFoundActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorDeviceFoundActivity_GeneratedInjector {
  /**
   * Invoked from Hilt_DoorPositionSensorDeviceFoundActivity.inject at most once per activity,
   * because of its injected flag.
   */
  void injectDoorPositionSensorDeviceFoundActivity(
      DoorPositionSensorDeviceFoundActivity doorPositionSensorDeviceFoundActivity);
}

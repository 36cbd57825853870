package com.brabefen.luna.doorpositionsensors.qrentry;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the activity component. Hilt_DoorPositionSensorQREntryActivity.inject() casts
 * its component to this type to fill the activity's fields.
 */
@OriginatingElement(
    topLevelClass = DoorPositionSensorQREntryActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorQREntryActivity_GeneratedInjector {
  void injectDoorPositionSensorQREntryActivity(
      DoorPositionSensorQREntryActivity doorPositionSensorQREntryActivity);
}

/*
 * Hilt entry point in the activity component; Hilt_DoorPositionSensorCalibrationActivity casts its
 * component to this interface and calls its one method to fill
 * DoorPositionSensorCalibrationActivity's injected fields.
 */
package com.brabefen.luna.doorpositionsensors.calibration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorCalibrationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorCalibrationActivity_GeneratedInjector {
  void injectDoorPositionSensorCalibrationActivity(
      DoorPositionSensorCalibrationActivity doorPositionSensorCalibrationActivity);
}

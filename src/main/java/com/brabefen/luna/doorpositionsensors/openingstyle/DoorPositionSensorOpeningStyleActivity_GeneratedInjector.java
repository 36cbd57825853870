/*
 * Entry point installed in the activity component. Hilt_DoorPositionSensorOpeningStyleActivity
 * casts its component to this type to have the activity's fields injected.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorOpeningStyleActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorOpeningStyleActivity_GeneratedInjector {
  /**
   * Invoked from Hilt_DoorPositionSensorOpeningStyleActivity.inject at most once per activity,
   * because of its injected flag.
   */
  void injectDoorPositionSensorOpeningStyleActivity(
      DoorPositionSensorOpeningStyleActivity doorPositionSensorOpeningStyleActivity);
}

/*
 * Declares the entry point, installed in the activity component, through which
 * DoorPositionSensorSetupActivity gets its fields injected. The Hilt base class casts its
 * component to this interface and calls the one method.
 */
package com.brabefen.luna.doorpositionsensors.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DoorPositionSensorSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DoorPositionSensorSetupActivity_GeneratedInjector {
  void injectDoorPositionSensorSetupActivity(
      DoorPositionSensorSetupActivity doorPositionSensorSetupActivity);
}

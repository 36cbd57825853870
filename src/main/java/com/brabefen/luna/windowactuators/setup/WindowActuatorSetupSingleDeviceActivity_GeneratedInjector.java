/*
 * Entry point installed in the activity component. Casting the activity's component to this
 * interface lets it inject WindowActuatorSetupSingleDeviceActivity's fields.
 */
package com.brabefen.luna.windowactuators.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WindowActuatorSetupSingleDeviceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WindowActuatorSetupSingleDeviceActivity_GeneratedInjector {
  void injectWindowActuatorSetupSingleDeviceActivity(
      WindowActuatorSetupSingleDeviceActivity window);
}

/*
 * Entry point in the activity component. The activity casts its component to this interface to
 * inject fields into WindowActuatorSetupMultiDeviceActivity.
 */
package com.brabefen.luna.windowactuators.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WindowActuatorSetupMultiDeviceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WindowActuatorSetupMultiDeviceActivity_GeneratedInjector {
  void injectWindowActuatorSetupMultiDeviceActivity(
      WindowActuatorSetupMultiDeviceActivity window);
}

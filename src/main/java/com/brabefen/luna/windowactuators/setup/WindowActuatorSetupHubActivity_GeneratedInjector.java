/*
 * Entry point installed in the activity component. The activity's component is cast to this
 * interface so it can inject WindowActuatorSetupHubActivity's fields.
 */
package com.brabefen.luna.windowactuators.setup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WindowActuatorSetupHubActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WindowActuatorSetupHubActivity_GeneratedInjector {
  void injectWindowActuatorSetupHubActivity(WindowActuatorSetupHubActivity window);
}

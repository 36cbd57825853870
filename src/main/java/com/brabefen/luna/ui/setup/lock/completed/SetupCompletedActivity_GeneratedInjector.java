/*
 * Declares the entry point through which Hilt's activity component injects a
 * SetupCompletedActivity's fields; Hilt_SetupCompletedActivity.inject casts the component to this
 * interface and calls it once.
 */
package com.brabefen.luna.ui.setup.lock.completed;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SetupCompletedActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SetupCompletedActivity_GeneratedInjector {
  void injectSetupCompletedActivity(SetupCompletedActivity setupCompletedActivity);
}

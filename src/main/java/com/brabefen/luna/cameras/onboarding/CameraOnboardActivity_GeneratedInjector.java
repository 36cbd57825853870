/*
 * Declares the activity-level entry point the dependency graph implements;
 * Hilt_CameraOnboardActivity casts its component to this type and calls its single method to fill
 * the activity's injected fields.
 */
package com.brabefen.luna.cameras.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CameraOnboardActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CameraOnboardActivity_GeneratedInjector {
  void injectCameraOnboardActivity(CameraOnboardActivity cameraOnboardActivity);
}

/*
 * Declares the activity-level entry point the dependency graph implements;
 * Hilt_CameraSettingsActivity casts its component to this type and calls its single method to fill
 * the activity's injected fields.
 */
package com.brabefen.luna.cameras.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CameraSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CameraSettingsActivity_GeneratedInjector {
  void injectCameraSettingsActivity(CameraSettingsActivity cameraSettingsActivity);
}

/*
 * Declares the entry point that the activity-scoped Hilt component implements, so a component cast
 * to this interface can fill a CameraLiveStreamActivity's injected fields.
 */
package com.brabefen.luna.cameras.livestream;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CameraLiveStreamActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CameraLiveStreamActivity_GeneratedInjector {
  void injectCameraLiveStreamActivity(CameraLiveStreamActivity cameraLiveStreamActivity);
}

/*
 * Entry point that the activity component implements. Hilt_CameraVideoPlaybackActivity casts its
 * component to this type and calls injectCameraVideoPlaybackActivity to fill the activity's
 * injected fields.
 */
package com.brabefen.luna.cameras.videoplayback;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CameraVideoPlaybackActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface CameraVideoPlaybackActivity_GeneratedInjector {
  void injectCameraVideoPlaybackActivity(CameraVideoPlaybackActivity cameraVideoPlaybackActivity);
}

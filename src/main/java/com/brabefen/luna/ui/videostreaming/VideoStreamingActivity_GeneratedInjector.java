package com.brabefen.luna.ui.videostreaming;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in ActivityComponent, so Activity components can inject VideoStreamingActivity through this method.
 */
@OriginatingElement(
    topLevelClass = VideoStreamingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoStreamingActivity_GeneratedInjector {
  void injectVideoStreamingActivity(VideoStreamingActivity videoStreamingActivity);
}

/*
 * Declares the Hilt entry point that OriginatingElement ties to VideoStreamingPlayBackActivity.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in ActivityComponent, so Activity components can inject VideoStreamingPlayBackActivity through this method.
 */
@OriginatingElement(
    topLevelClass = VideoStreamingPlayBackActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoStreamingPlayBackActivity_GeneratedInjector {
  /**
   * Takes the activity instance whose injected fields the Hilt component fills.
   */
  void injectVideoStreamingPlayBackActivity(VideoStreamingPlayBackActivity videoStreamingPlayBackActivity);
}

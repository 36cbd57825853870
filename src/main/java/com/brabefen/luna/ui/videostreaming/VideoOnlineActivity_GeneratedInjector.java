/*
 * Entry point installed in the activity component; Hilt_VideoOnlineActivity casts its component to
 * this interface and calls injectVideoOnlineActivity to fill the activity's injected fields.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoOnlineActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoOnlineActivity_GeneratedInjector {
  void injectVideoOnlineActivity(VideoOnlineActivity videoOnlineActivity);
}

/*
 * Entry point in the ActivityComponent that the subscription activity's Hilt base class casts its
 * component to, then calls the one method to inject the members of
 * VideoStreamingSubscriptionActivity.
 */
package com.brabefen.luna.settings.subscriptions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoStreamingSubscriptionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoStreamingSubscriptionActivity_GeneratedInjector {
  void injectVideoStreamingSubscriptionActivity(
      VideoStreamingSubscriptionActivity videoStreamingSubscriptionActivity);
}

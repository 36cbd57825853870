/*
 * Declares the entry point through which the activity component injects an
 * EventTriggerTimeActivity; Hilt_EventTriggerTimeActivity.inject() casts the component to this
 * type and calls it once.
 */
package com.brabefen.luna.ui.settings.motion;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = EventTriggerTimeActivity.class
)
@GeneratedEntryPoint
public interface EventTriggerTimeActivity_GeneratedInjector {
  void injectEventTriggerTimeActivity(EventTriggerTimeActivity eventTriggerTimeActivity);
}

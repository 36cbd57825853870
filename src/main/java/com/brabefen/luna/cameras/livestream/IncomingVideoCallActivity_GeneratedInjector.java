/*
 * Declares the entry point the activity component implements, so casting that component to this
 * interface gives a method that fills an IncomingVideoCallActivity's fields.
 */
package com.brabefen.luna.cameras.livestream;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IncomingVideoCallActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface IncomingVideoCallActivity_GeneratedInjector {
  void injectIncomingVideoCallActivity(IncomingVideoCallActivity incomingVideoCallActivity);
}

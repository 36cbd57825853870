/*
 * Entry point in the Hilt activity component. The activity's injection code casts the component to
 * this interface and calls injectDebugActivity to fill a DebugActivity's injected members.
 */
package com.brabefen.luna.ui.settings.debug;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DebugActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DebugActivity_GeneratedInjector {
  void injectDebugActivity(DebugActivity debugActivity);
}

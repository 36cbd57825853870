/*
 * Entry point installed in the activity component whose single method fills the injected members
 * of an AppConsentsActivity through its own component.
 */
package com.brabefen.luna.iam;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AppConsentsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AppConsentsActivity_GeneratedInjector {
  void injectAppConsentsActivity(AppConsentsActivity appConsentsActivity);
}

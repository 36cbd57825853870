/*
 * Declares the injection entry point installed in the activity component; inject() in
 * Hilt_SetupOnboardActivity casts its component to this type and calls injectSetupOnboardActivity
 * with the activity.
 */
package com.brabefen.luna.onboard;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = SetupOnboardActivity.class
)
public interface SetupOnboardActivity_GeneratedInjector {
  void injectSetupOnboardActivity(SetupOnboardActivity setupOnboardActivity);
}

/*
 * Entry point in the activity component that Hilt_KeypadSetupActivity.inject() uses to have a
 * KeypadSetupActivity's members injected.
 */
package com.brabefen.luna.keypads.setupFlows;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = KeypadSetupActivity.class
)
public interface KeypadSetupActivity_GeneratedInjector {
  void injectKeypadSetupActivity(KeypadSetupActivity keypadSetupActivity);
}

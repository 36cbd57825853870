/*
 * Entry point, installed in the activity component, through which
 * Hilt_KeypadSetupCompleteActivity.inject() passes a KeypadSetupCompleteActivity to have its
 * members injected.
 */
package com.brabefen.luna.keypads.setupComplete;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = KeypadSetupCompleteActivity.class
)
public interface KeypadSetupCompleteActivity_GeneratedInjector {
  void injectKeypadSetupCompleteActivity(KeypadSetupCompleteActivity keypadSetupCompleteActivity);
}

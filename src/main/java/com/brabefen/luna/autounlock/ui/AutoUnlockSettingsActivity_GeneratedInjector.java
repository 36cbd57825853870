/*
 * Declares the entry point through which the activity component performs field injection into
 * AutoUnlockSettingsActivity.
 */
package com.brabefen.luna.autounlock.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AutoUnlockSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AutoUnlockSettingsActivity_GeneratedInjector {
  void injectAutoUnlockSettingsActivity(AutoUnlockSettingsActivity autoUnlockSettingsActivity);
}

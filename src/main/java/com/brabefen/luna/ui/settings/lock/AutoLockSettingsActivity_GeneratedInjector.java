/*
 * Declares the Hilt entry point in the activity component through which an
 * AutoLockSettingsActivity receives its injected fields, via injectAutoLockSettingsActivity.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * This interface should only be referenced by generated code.
 */
@OriginatingElement(
    topLevelClass = AutoLockSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AutoLockSettingsActivity_GeneratedInjector {
  void injectAutoLockSettingsActivity(AutoLockSettingsActivity autoLockSettingsActivity);
}

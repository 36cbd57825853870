/*
 * Declares the entry point through which the activity component performs field injection into
 * AutoUnlockWizardActivity.
 */
package com.brabefen.luna.autounlock.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AutoUnlockWizardActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AutoUnlockWizardActivity_GeneratedInjector {
  void injectAutoUnlockWizardActivity(AutoUnlockWizardActivity autoUnlockWizardActivity);
}

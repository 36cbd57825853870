/*
 * Entry-point interface installed in ActivityComponent; its single method lets the component
 * inject the @Inject fields of LockSettingsActivity.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockSettingsActivity_GeneratedInjector {
  void injectLockSettingsActivity(LockSettingsActivity lockSettingsActivity);
}

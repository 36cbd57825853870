/*
 * Hilt entry point installed in the activity component. Its one method has the component inject
 * the fields of an AUAdvancedSettingsActivity.
 */
package com.brabefen.luna.autounlock.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AUAdvancedSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AUAdvancedSettingsActivity_GeneratedInjector {
  void injectAUAdvancedSettingsActivity(AUAdvancedSettingsActivity aUAdvancedSettingsActivity);
}

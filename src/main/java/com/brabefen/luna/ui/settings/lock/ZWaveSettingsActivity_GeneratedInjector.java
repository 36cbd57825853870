/*
 * Declares a Hilt entry point in the activity component. Through it, the component injects the
 * fields of a ZWaveSettingsActivity instance.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ZWaveSettingsActivity.class
)
@GeneratedEntryPoint
public interface ZWaveSettingsActivity_GeneratedInjector {
  void injectZWaveSettingsActivity(ZWaveSettingsActivity zWaveSettingsActivity);
}

/*
 * Entry-point interface that the activity component implements so that
 * Hilt_WADeviceSettingsActivity can inject the activity.
 */
package com.brabefen.luna.windowactuators.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WADeviceSettingsActivity.class
)
@InstallIn({
    ActivityComponent.class
})
@GeneratedEntryPoint
public interface WADeviceSettingsActivity_GeneratedInjector {
  // Injects the activity's fields; Hilt_WADeviceSettingsActivity calls it once, from inject().
  void injectWADeviceSettingsActivity(WADeviceSettingsActivity wADeviceSettingsActivity);
}

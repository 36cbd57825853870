/*
 * Declares the entry point through which the activity component injects a MatterSettingsActivity;
 * Hilt_MatterSettingsActivity.inject() casts the component to this type and calls it once.
 */
package com.brabefen.luna.ui.settings.matter;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MatterSettingsActivity.class
)
@GeneratedEntryPoint
public interface MatterSettingsActivity_GeneratedInjector {
  void injectMatterSettingsActivity(MatterSettingsActivity matterSettingsActivity);
}

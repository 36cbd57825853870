/*
 * Entry point installed in the activity component; Hilt_MercurySettingsActivity casts its
 * component to this type and calls the method to fill the activity's injected members.
 */
package com.brabefen.luna.ui.settings.keypad;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MercurySettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MercurySettingsActivity_GeneratedInjector {
  void injectMercurySettingsActivity(MercurySettingsActivity mercurySettingsActivity);
}

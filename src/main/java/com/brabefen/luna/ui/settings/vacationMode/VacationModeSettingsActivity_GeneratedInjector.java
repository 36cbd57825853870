/*
 * Hilt entry point installed in the activity component. Hilt_VacationModeSettingsActivity casts
 * the component to this interface and calls its single method to inject the activity's fields.
 */
package com.brabefen.luna.ui.settings.vacationMode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VacationModeSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VacationModeSettingsActivity_GeneratedInjector {
  void injectVacationModeSettingsActivity(VacationModeSettingsActivity vacationModeSettingsActivity);
}

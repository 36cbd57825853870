/*
 * Declares the one method through which the activity-scoped Hilt component injects
 * HouseNameAndPhotoSettingsActivity; installing it in ActivityComponent makes that component
 * implement it.
 */
package com.brabefen.luna.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HouseNameAndPhotoSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HouseNameAndPhotoSettingsActivity_GeneratedInjector {
  void injectHouseNameAndPhotoSettingsActivity(HouseNameAndPhotoSettingsActivity houseNameAndPhotoSettingsActivity);
}

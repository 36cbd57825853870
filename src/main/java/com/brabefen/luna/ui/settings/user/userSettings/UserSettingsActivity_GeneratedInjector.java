/*
 * Entry point installed in the activity component; Hilt_UserSettingsActivity.inject casts the
 * component to this interface and calls injectUserSettingsActivity to fill the activity's fields.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UserSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface UserSettingsActivity_GeneratedInjector {
  void injectUserSettingsActivity(UserSettingsActivity userSettingsActivity);
}

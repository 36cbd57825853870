/*
 * Entry point through which the activity component injects
 * LockTamperNotificationsSettingsActivity. The base activity casts its component to this interface
 * and calls the single method from inject, once per instance.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockTamperNotificationsSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockTamperNotificationsSettingsActivity_GeneratedInjector {
  void injectLockTamperNotificationsSettingsActivity(
      LockTamperNotificationsSettingsActivity lockTamperNotificationsSettingsActivity);
}

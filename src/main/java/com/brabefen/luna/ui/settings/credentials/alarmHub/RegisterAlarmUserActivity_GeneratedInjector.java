/*
 * Entry-point interface installed in the activity component. Hilt_RegisterAlarmUserActivity casts
 * its component to this type and calls injectRegisterAlarmUserActivity to fill the activity's
 * injected fields.
 */
package com.brabefen.luna.ui.settings.credentials.alarmHub;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RegisterAlarmUserActivity.class
)
@GeneratedEntryPoint
public interface RegisterAlarmUserActivity_GeneratedInjector {
  void injectRegisterAlarmUserActivity(RegisterAlarmUserActivity registerAlarmUserActivity);
}

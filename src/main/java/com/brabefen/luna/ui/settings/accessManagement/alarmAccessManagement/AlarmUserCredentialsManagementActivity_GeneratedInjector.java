/*
 * Declares the one method through which the activity component injects members into the
 * credentials management activity.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in ActivityComponent, so Activity components can inject AlarmUserCredentialsManagementActivity through this method.
 */
@OriginatingElement(
    topLevelClass = AlarmUserCredentialsManagementActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AlarmUserCredentialsManagementActivity_GeneratedInjector {
  /**
   * Takes the activity instance and fills its injected members; the component supplies the
   * implementation.
   */
  void injectAlarmUserCredentialsManagementActivity(AlarmUserCredentialsManagementActivity alarmUserCredentialsManagementActivity);
}

/*
 * Declares the hook through which the activity component injects dependencies into
 * AlarmDeviceSettingsActivity.
 */
package com.brabefen.luna.alarms.deviceSettings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmDeviceSettingsActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AlarmDeviceSettingsActivity_GeneratedInjector {
  /**
   * Fills the activity's injected members, which must not be read before this call.
   */
  void injectAlarmDeviceSettingsActivity(AlarmDeviceSettingsActivity alarmDeviceSettingsActivity);
}

/*
 * Entry point in the activity component; Hilt_AlarmFirmwareUpdateActivity casts its component to
 * this type and calls the single method to fill the activity's injected members.
 */
package com.brabefen.luna.alarms.ota;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmFirmwareUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AlarmFirmwareUpdateActivity_GeneratedInjector {
  void injectAlarmFirmwareUpdateActivity(AlarmFirmwareUpdateActivity alarmFirmwareUpdateActivity);
}

/*
 * Hilt entry point installed in the activity component; its single method injects dependencies
 * into a given AlarmGeoFenceActivity instance.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmGeoFenceActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface AlarmGeoFenceActivity_GeneratedInjector {
  void injectAlarmGeoFenceActivity(AlarmGeoFenceActivity alarmGeoFenceActivity);
}

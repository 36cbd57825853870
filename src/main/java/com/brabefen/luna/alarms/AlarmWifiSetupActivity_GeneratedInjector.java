/*
 * Entry point that Hilt installs in the ActivityComponent. The component implements it, and
 * Hilt_AlarmWifiSetupActivity casts its component to this interface to inject the fields of an
 * AlarmWifiSetupActivity.
 */
package com.brabefen.luna.alarms;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmWifiSetupActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AlarmWifiSetupActivity_GeneratedInjector {
  void injectAlarmWifiSetupActivity(AlarmWifiSetupActivity alarmWifiSetupActivity);
}

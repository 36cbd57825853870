/*
 * Declares the Hilt entry point, installed in ActivityComponent, that Hilt_AlarmDeviceTestActivity
 * casts its component to in order to call injectAlarmDeviceTestActivity and fill the activity's
 * injected members.
 */
package com.brabefen.luna.alarms.device_test;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmDeviceTestActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AlarmDeviceTestActivity_GeneratedInjector {
    /** Injects the dependencies for the class. */
    void injectAlarmDeviceTestActivity(AlarmDeviceTestActivity activity);
}

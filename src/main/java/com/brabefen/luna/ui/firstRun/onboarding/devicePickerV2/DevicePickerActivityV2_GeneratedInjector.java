/*
 * Declares a Hilt entry point installed in the activity component, whose single method injects
 * dependencies into a given DevicePickerActivityV2.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DevicePickerActivityV2.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DevicePickerActivityV2_GeneratedInjector {
  void injectDevicePickerActivityV2(DevicePickerActivityV2 arg0);
}

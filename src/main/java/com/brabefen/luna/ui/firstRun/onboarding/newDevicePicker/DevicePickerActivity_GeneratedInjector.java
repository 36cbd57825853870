/*
 * Declares the activity-component entry point through which a DevicePickerActivity gets its
 * injected members. Hilt_DevicePickerActivity.inject casts its component to this interface and
 * calls it once.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DevicePickerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DevicePickerActivity_GeneratedInjector {
  void injectDevicePickerActivity(DevicePickerActivity devicePickerActivity);
}

/*
 * Declares the Hilt entry point, installed in the activity component, through which a
 * DeviceFoundActivity receives its injected fields; Hilt_DeviceFoundActivity casts its component
 * to this interface to call it.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceFoundActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeviceFoundActivity_GeneratedInjector {
  void injectDeviceFoundActivity(DeviceFoundActivity deviceFoundActivity);
}

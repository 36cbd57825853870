/*
 * Declares the entry point that the activity component implements, installed in ActivityComponent.
 * Hilt_LockFirmwareUpdateActivity.inject casts generatedComponent() to this type and calls
 * injectLockFirmwareUpdateActivity to fill the activity's fields.
 */
package com.brabefen.luna.ui.ota;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockFirmwareUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockFirmwareUpdateActivity_GeneratedInjector {
  void injectLockFirmwareUpdateActivity(LockFirmwareUpdateActivity lockFirmwareUpdateActivity);
}

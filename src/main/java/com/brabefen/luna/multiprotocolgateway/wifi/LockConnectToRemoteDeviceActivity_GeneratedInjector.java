/*
 * Entry point installed in the activity component. Hilt_LockConnectToRemoteDeviceActivity.inject
 * casts its component to this interface and calls the method to inject that activity.
 */
package com.brabefen.luna.multiprotocolgateway.wifi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LockConnectToRemoteDeviceActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LockConnectToRemoteDeviceActivity_GeneratedInjector {
  void injectLockConnectToRemoteDeviceActivity(LockConnectToRemoteDeviceActivity lockConnectToRemoteDeviceActivity);
}

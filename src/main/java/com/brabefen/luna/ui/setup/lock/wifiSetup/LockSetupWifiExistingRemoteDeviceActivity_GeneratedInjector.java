/*
 * Hilt entry point on ActivityComponent. Hilt_LockSetupWifiExistingRemoteDeviceActivity casts its
 * component to this interface and calls its single method to fill the activity's injected fields.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LockSetupWifiExistingRemoteDeviceActivity.class
)
public interface LockSetupWifiExistingRemoteDeviceActivity_GeneratedInjector {
  void injectLockSetupWifiExistingRemoteDeviceActivity(
      LockSetupWifiExistingRemoteDeviceActivity lockSetupWifiExistingRemoteDeviceActivity);
}

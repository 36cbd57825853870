/*
 * Declares the Hilt entry point that the activity component implements.
 * Hilt_DeviceSetupAddOwnersActivity.inject casts the component to this interface and calls its one
 * method to fill the activity's injected members.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeviceSetupAddOwnersActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DeviceSetupAddOwnersActivity_GeneratedInjector {
  /**
   * The argument is the activity itself; the base class passes this through UnsafeCasts.
   */
  void injectDeviceSetupAddOwnersActivity(DeviceSetupAddOwnersActivity deviceSetupAddOwnersActivity);
}

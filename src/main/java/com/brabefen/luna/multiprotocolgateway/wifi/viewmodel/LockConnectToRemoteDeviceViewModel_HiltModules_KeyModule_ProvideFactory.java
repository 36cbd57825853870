/*
 * Wraps KeyModule.provide's constant true as a Factory<Boolean> for the key-set entry of
 * LockConnectToRemoteDeviceViewModel. Because the factory carries no state, create always returns
 * the single INSTANCE from a nested holder class, built by the JVM when the holder is first
 * touched. Both get and the static provide end up calling KeyModule.provide.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LockConnectToRemoteDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockConnectToRemoteDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LockConnectToRemoteDeviceViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * One instance is shared by all callers of create, since the factory has no fields.
     */
    public static final LockConnectToRemoteDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockConnectToRemoteDeviceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LockConnectToRemoteDeviceViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}

/*
 * Bridges LockConnectToRemoteDeviceViewModel_Factory to the
 * LockConnectToRemoteDeviceViewModelFactory interface, so callers pass only the device SSID and
 * the delegate supplies the other constructor arguments. The two static helpers each wrap a fresh
 * instance in an InstanceFactory that returns that same object every time. One returns the
 * javax.inject Provider type and the other Dagger's own.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LockConnectToRemoteDeviceViewModelFactory_Impl implements LockConnectToRemoteDeviceViewModelFactory {
  public final LockConnectToRemoteDeviceViewModel_Factory delegateFactory;

  public LockConnectToRemoteDeviceViewModelFactory_Impl(
      LockConnectToRemoteDeviceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override()
  public LockConnectToRemoteDeviceViewModel create(String deviceSSID) {
    // Each call builds a new view model. The delegate re-resolves all of its providers for that
    // SSID.
    return delegateFactory.get(deviceSSID);
  }

  public static javax.inject.Provider<LockConnectToRemoteDeviceViewModelFactory> create(
      LockConnectToRemoteDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockConnectToRemoteDeviceViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<LockConnectToRemoteDeviceViewModelFactory> createFactoryProvider(
      LockConnectToRemoteDeviceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LockConnectToRemoteDeviceViewModelFactory_Impl(delegateFactory));
  }
}

/*
 * Adapts DeviceFoundViewModel_Factory to the DeviceFoundViewModelFactory interface. A
 * DeviceFoundViewModel can then be built from a SetupResourcesResponse known only at call time,
 * while its other dependency comes from the delegate's provider. Both static methods wrap one new
 * adapter in a provider that always returns that same adapter.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import com.brabefen.luna.model.SetupResourcesResponse;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

@DaggerGenerated
public final class DeviceFoundViewModelFactory_Impl implements DeviceFoundViewModelFactory {
  public final DeviceFoundViewModel_Factory delegateFactory;

  public DeviceFoundViewModelFactory_Impl(DeviceFoundViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceFoundViewModel create(SetupResourcesResponse handle) {
    // Passes the response straight through to the delegate; each call builds a new view model.
    return delegateFactory.get(handle);
  }

  public static javax.inject.Provider<DeviceFoundViewModelFactory> create(
      DeviceFoundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceFoundViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DeviceFoundViewModelFactory> createFactoryProvider(
      DeviceFoundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceFoundViewModelFactory_Impl(delegateFactory));
  }
}

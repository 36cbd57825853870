/*
 * Adapts LocationPermissionViewModel_Factory to the LocationPermissionViewModelFactory interface,
 * so a caller passes only the ConnectedDevice and the container fills in the rest. create forwards
 * straight to the wrapped factory's get. The two static methods each wrap a fresh adapter in an
 * InstanceFactory, typed as the Dagger or the javax Provider.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class LocationPermissionViewModelFactory_Impl implements LocationPermissionViewModelFactory {
  /**
   * Delegate that holds the container-supplied dependencies; set once in the constructor.
   */
  public final LocationPermissionViewModel_Factory factory;

  public LocationPermissionViewModelFactory_Impl(LocationPermissionViewModel_Factory factory) {
    this.factory = factory;
  }

  /**
   * Each call builds a new view model for the given device.
   */
  @Override
  public LocationPermissionViewModel create(ConnectedDevice connectedDevice) {
    return factory.get(connectedDevice);
  }

  public static Provider<LocationPermissionViewModelFactory> createFactoryProvider(
      LocationPermissionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LocationPermissionViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider but typed as javax.inject.Provider for callers that expect that
   * interface.
   */
  public static javax.inject.Provider<LocationPermissionViewModelFactory> create(
      LocationPermissionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new LocationPermissionViewModelFactory_Impl(delegateFactory));
  }
}

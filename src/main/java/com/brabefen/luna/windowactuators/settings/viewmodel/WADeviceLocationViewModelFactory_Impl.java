/*
 * Implements WADeviceLocationViewModelFactory by forwarding house, system and device IDs and the
 * device type to WADeviceLocationViewModel_Factory. The two static methods wrap a new
 * implementation in an InstanceFactory so Dagger can inject it.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.commons.model.AAEDeviceType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WADeviceLocationViewModelFactory_Impl implements WADeviceLocationViewModelFactory {
  public final WADeviceLocationViewModel_Factory delegateFactory;

  public WADeviceLocationViewModelFactory_Impl(WADeviceLocationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WADeviceLocationViewModel create(String houseId, String systemId, String deviceId,
      AAEDeviceType deviceType) {
    // All four arguments are passed through unchanged and in the same order; the three injected
    // dependencies come from the delegate's providers.
    return delegateFactory.get(houseId, systemId, deviceId, deviceType);
  }

  /**
   * Returns a javax.inject.Provider that always yields the same implementation, although each call
   * here builds a new one.
   */
  public static javax.inject.Provider<WADeviceLocationViewModelFactory> create(
      WADeviceLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WADeviceLocationViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, typed with Dagger's Provider interface.
   */
  public static Provider<WADeviceLocationViewModelFactory> createFactoryProvider(
      WADeviceLocationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WADeviceLocationViewModelFactory_Impl(delegateFactory));
  }
}

/*
 * Adapts WAEditDeviceNameViewModel_Factory to the WAEditDeviceNameViewModelFactory interface. It
 * forwards the system id, device id and device type, in that order, to the wrapped factory, which
 * supplies every other dependency.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel;

import com.brabefen.luna.commons.model.AAEDeviceType;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class WAEditDeviceNameViewModelFactory_Impl implements WAEditDeviceNameViewModelFactory {
  public final WAEditDeviceNameViewModel_Factory delegateFactory;

  public WAEditDeviceNameViewModelFactory_Impl(WAEditDeviceNameViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WAEditDeviceNameViewModel create(String systemId, String deviceId,
      AAEDeviceType deviceType) {
    return delegateFactory.get(systemId, deviceId, deviceType);
  }

  /**
   * Both static builders wrap a single new adapter in an InstanceFactory, so each get on the
   * returned provider returns that same adapter. The two builders differ only in provider type.
   */
  public static javax.inject.Provider<WAEditDeviceNameViewModelFactory> create(
      WAEditDeviceNameViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WAEditDeviceNameViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<WAEditDeviceNameViewModelFactory> createFactoryProvider(
      WAEditDeviceNameViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WAEditDeviceNameViewModelFactory_Impl(delegateFactory));
  }
}

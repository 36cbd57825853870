/*
 * Adapts the assisted-injection interface DoorPositionSensorViewModelFactory onto
 * DoorPositionSensorViewModel_Factory. Callers pass only a device name, and the dispatcher and
 * repository come from the delegate's providers. The two static methods wrap one adapter instance
 * as a provider for Dagger.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorViewModelFactory_Impl implements DoorPositionSensorViewModelFactory {
  public final DoorPositionSensorViewModel_Factory delegateFactory;

  public DoorPositionSensorViewModelFactory_Impl(DoorPositionSensorViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorViewModel create(String deviceName) {
    // Each call builds a new view model, with the delegate resolving fresh dependencies from its
    // providers and adding deviceName.
    return delegateFactory.get(deviceName);
  }

  public static javax.inject.Provider<DoorPositionSensorViewModelFactory> create(
      DoorPositionSensorViewModel_Factory delegateFactory) {
    // InstanceFactory hands back this same adapter on every get(), so one instance serves all
    // requests.
    return InstanceFactory.create(new DoorPositionSensorViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DoorPositionSensorViewModelFactory> createFactoryProvider(
      DoorPositionSensorViewModel_Factory delegateFactory) {
    // Same as create, but typed as dagger.internal.Provider instead of javax.inject.Provider.
    return InstanceFactory.create(new DoorPositionSensorViewModelFactory_Impl(delegateFactory));
  }
}

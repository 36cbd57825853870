/*
 * Adapts the assisted view-model factory interface to DoorPositionSensorResetViewModel_Factory:
 * create passes the sensor id and serial number straight to delegateFactory.get, which adds the
 * injected dependencies. The two static methods each wrap one new adapter in an InstanceFactory,
 * typed once as a javax.inject.Provider and once as Dagger's own Provider, so every get() on a
 * returned provider yields that same adapter.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorResetViewModelFactory_Impl implements DoorPositionSensorResetViewModelFactory {
  public final DoorPositionSensorResetViewModel_Factory delegateFactory;

  public DoorPositionSensorResetViewModelFactory_Impl(
      DoorPositionSensorResetViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorResetViewModel create(String doorPositionSensorId,
      String doorPositionSensorSerialNumber) {
    return delegateFactory.get(doorPositionSensorId, doorPositionSensorSerialNumber);
  }

  public static javax.inject.Provider<DoorPositionSensorResetViewModelFactory> create(
      DoorPositionSensorResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorResetViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DoorPositionSensorResetViewModelFactory> createFactoryProvider(
      DoorPositionSensorResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorResetViewModelFactory_Impl(delegateFactory));
  }
}

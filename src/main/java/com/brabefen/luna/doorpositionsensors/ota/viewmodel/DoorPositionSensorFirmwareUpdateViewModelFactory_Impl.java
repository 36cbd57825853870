/*
 * Implements DoorPositionSensorFirmwareUpdateViewModelFactory by passing the sensor id, serial
 * number and lock id from create straight to
 * DoorPositionSensorFirmwareUpdateViewModel_Factory.get, which adds the injected dependencies.
 * Each static method wraps one new adapter in an InstanceFactory, so every get on the provider it
 * returns yields that same adapter.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorFirmwareUpdateViewModelFactory_Impl implements DoorPositionSensorFirmwareUpdateViewModelFactory {
  public final DoorPositionSensorFirmwareUpdateViewModel_Factory delegateFactory;

  public DoorPositionSensorFirmwareUpdateViewModelFactory_Impl(
      DoorPositionSensorFirmwareUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorFirmwareUpdateViewModel create(String doorPositionSensorId,
      String doorPositionSensorSerialNumber, String lockId) {
    // The argument order must match get: sensor id, serial number, then lock id. All three are
    // Strings, so a swap would still compile.
    return delegateFactory.get(doorPositionSensorId, doorPositionSensorSerialNumber, lockId);
  }

  public static Provider<DoorPositionSensorFirmwareUpdateViewModelFactory> createFactoryProvider(
      DoorPositionSensorFirmwareUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorFirmwareUpdateViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DoorPositionSensorFirmwareUpdateViewModelFactory> create(
      DoorPositionSensorFirmwareUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorFirmwareUpdateViewModelFactory_Impl(delegateFactory));
  }
}

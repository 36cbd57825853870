/*
 * Implements DoorPositionSensorFirmwareUpdateCheckViewModelFactory by forwarding the sensor id and
 * serial number from create to DoorPositionSensorFirmwareUpdateCheckViewModel_Factory.get, which
 * supplies the injected dispatcher and repositories. Both static methods wrap a single new adapter
 * in an InstanceFactory. They differ only in the Provider type they return,
 * dagger.internal.Provider or javax.inject.Provider.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorFirmwareUpdateCheckViewModelFactory_Impl implements DoorPositionSensorFirmwareUpdateCheckViewModelFactory {
  public final DoorPositionSensorFirmwareUpdateCheckViewModel_Factory delegateFactory;

  public DoorPositionSensorFirmwareUpdateCheckViewModelFactory_Impl(
      DoorPositionSensorFirmwareUpdateCheckViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorFirmwareUpdateCheckViewModel create(String doorPositionSensorId,
      String doorPositionSensorSerialNumber) {
    // Each call goes through delegateFactory.get and builds a new view model, and this adapter
    // caches nothing.
    return delegateFactory.get(doorPositionSensorId, doorPositionSensorSerialNumber);
  }

  public static Provider<DoorPositionSensorFirmwareUpdateCheckViewModelFactory> createFactoryProvider(
      DoorPositionSensorFirmwareUpdateCheckViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorFirmwareUpdateCheckViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DoorPositionSensorFirmwareUpdateCheckViewModelFactory> create(
      DoorPositionSensorFirmwareUpdateCheckViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorFirmwareUpdateCheckViewModelFactory_Impl(delegateFactory));
  }
}

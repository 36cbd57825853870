/*
 * Implements the scan view model's assisted factory by delegation. create passes the serial number
 * to DoorPositionSensorScanViewModel_Factory.get, which supplies the dispatcher and the device
 * resource repository. Each static method wraps one new adapter in an InstanceFactory, so the
 * returned provider always hands out that adapter. The two methods differ only in which Provider
 * interface they declare.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DoorPositionSensorScanViewModelFactory_Impl implements DoorPositionSensorScanViewModelFactory {
  public final DoorPositionSensorScanViewModel_Factory factory;

  public DoorPositionSensorScanViewModelFactory_Impl(DoorPositionSensorScanViewModel_Factory factory) {
    this.factory = factory;
  }

  @Override
  public DoorPositionSensorScanViewModel create(String doorPositionSensorSerialNumber) {
    return factory.get(doorPositionSensorSerialNumber);
  }

  public static Provider<DoorPositionSensorScanViewModelFactory> createFactoryProvider(
      DoorPositionSensorScanViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorScanViewModelFactory_Impl(factory));
  }

  public static javax.inject.Provider<DoorPositionSensorScanViewModelFactory> create(
      DoorPositionSensorScanViewModel_Factory factory) {
    return InstanceFactory.create(new DoorPositionSensorScanViewModelFactory_Impl(factory));
  }
}

/*
 * Adapts the DoorPositionSensorOpeningStyleViewModelFactory interface onto
 * DoorPositionSensorOpeningStyleViewModel_Factory. create passes the sensor id and serial number
 * straight to delegateFactory.get, which adds the injected dependencies. Each static method wraps
 * one new adapter in an InstanceFactory, so every get on the returned provider hands back that
 * same adapter.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorOpeningStyleViewModelFactory_Impl implements DoorPositionSensorOpeningStyleViewModelFactory {
  /**
   * Every create call shares this delegate, which supplies the dispatcher and repository for each
   * view model it builds.
   */
  public final DoorPositionSensorOpeningStyleViewModel_Factory delegateFactory;

  public DoorPositionSensorOpeningStyleViewModelFactory_Impl(
      DoorPositionSensorOpeningStyleViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorOpeningStyleViewModel create(String doorPositionSensorId,
      String doorPositionSensorSerialNumber) {
    return delegateFactory.get(doorPositionSensorId, doorPositionSensorSerialNumber);
  }

  public static Provider<DoorPositionSensorOpeningStyleViewModelFactory> createFactoryProvider(
      DoorPositionSensorOpeningStyleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorOpeningStyleViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DoorPositionSensorOpeningStyleViewModelFactory> create(
      DoorPositionSensorOpeningStyleViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorOpeningStyleViewModelFactory_Impl(delegateFactory));
  }
}

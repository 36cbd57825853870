/*
 * Implements the assisted factory interface by delegating to
 * DoorPositionSensorCalibrationViewModel_Factory: create passes the serial number straight
 * through, and the delegate adds the dispatcher. Both static methods wrap one new Impl in an
 * InstanceFactory, so every get on the returned provider yields that same object. The two differ
 * only in returning javax.inject.Provider or Dagger's internal Provider type.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class DoorPositionSensorCalibrationViewModelFactory_Impl implements DoorPositionSensorCalibrationViewModelFactory {
  public final DoorPositionSensorCalibrationViewModel_Factory delegateFactory;

  public DoorPositionSensorCalibrationViewModelFactory_Impl(
      DoorPositionSensorCalibrationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DoorPositionSensorCalibrationViewModel create(String serialNumber) {
    return delegateFactory.get(serialNumber);
  }

  public static javax.inject.Provider<DoorPositionSensorCalibrationViewModelFactory> create(
      DoorPositionSensorCalibrationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorCalibrationViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<DoorPositionSensorCalibrationViewModelFactory> createFactoryProvider(
      DoorPositionSensorCalibrationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DoorPositionSensorCalibrationViewModelFactory_Impl(delegateFactory));
  }
}

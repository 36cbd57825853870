/*
 * Creates DoorPositionSensorCalibrationViewModel instances from an injected CoroutineDispatcher
 * and a serial number given at call time. Because get needs that argument, this class does not
 * implement Factory, and DoorPositionSensorCalibrationViewModelFactory_Impl wraps it for callers.
 * The dispatcher comes through the IODispatcher qualifier named in the annotation.
 */
package com.brabefen.luna.doorpositionsensors.calibration.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DoorPositionSensorCalibrationViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DoorPositionSensorCalibrationViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  public DoorPositionSensorCalibrationViewModel get(String serialNumber) {
    // The dispatcher provider is asked again on each get.
    return newInstance(dispatcherProvider.get(), serialNumber);
  }

  public static DoorPositionSensorCalibrationViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DoorPositionSensorCalibrationViewModel_Factory(dispatcherProvider);
  }

  public static DoorPositionSensorCalibrationViewModel newInstance(
      CoroutineDispatcher dispatcher, String serialNumber) {
    return new DoorPositionSensorCalibrationViewModel(dispatcher, serialNumber);
  }
}

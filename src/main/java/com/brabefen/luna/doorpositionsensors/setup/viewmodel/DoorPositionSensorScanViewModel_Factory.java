/*
 * Creates DoorPositionSensorScanViewModel instances from two injected providers plus a serial
 * number known only at runtime. The providers are stored once. Each get call asks both of them for
 * values and passes those values, with the serial number, to newInstance, which calls the
 * constructor. The qualifier metadata records the IODispatcher qualifier among the dependencies.
 */
package com.brabefen.luna.doorpositionsensors.setup.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DoorPositionSensorScanViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public DoorPositionSensorScanViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
  }

  public DoorPositionSensorScanViewModel get(String doorPositionSensorSerialNumber) {
    // Both providers are read on every call, dispatcher first. The serial number is passed through
    // unchanged, including when it is null or empty.
    return newInstance(dispatcherProvider.get(), deviceResourceRepositoryProvider.get(), doorPositionSensorSerialNumber);
  }

  public static DoorPositionSensorScanViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider) {
    return new DoorPositionSensorScanViewModel_Factory(dispatcherProvider, deviceResourceRepositoryProvider);
  }

  // The arguments follow the constructor's order: dispatcher, repository, serial number.
  public static DoorPositionSensorScanViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceResourceRepository deviceResourceRepository,
      String doorPositionSensorSerialNumber) {
    return new DoorPositionSensorScanViewModel(dispatcher, deviceResourceRepository, doorPositionSensorSerialNumber);
  }
}

/*
 * Builds DoorPositionSensorResetViewModel instances by combining four injected dependencies with
 * two strings passed by the caller. The constructor stores a provider for a coroutine dispatcher,
 * whose qualifier metadata names IODispatcher, and one provider for each of three repositories.
 * get pulls a value from every provider on each call and passes them, with the sensor id and
 * serial number, to newInstance. create and newInstance are static shortcuts to this factory's
 * constructor and the view model's constructor.
 */
package com.brabefen.luna.doorpositionsensors.reset.viewmodel;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorResetRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DoorPositionSensorResetViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DoorPositionSensorResetRepository> doorPositionSensorResetRepositoryProvider;

  public DoorPositionSensorResetViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorPositionSensorResetRepository> doorPositionSensorResetRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.doorPositionSensorResetRepositoryProvider = doorPositionSensorResetRepositoryProvider;
  }

  public DoorPositionSensorResetViewModel get(String doorPositionSensorId,
      String doorPositionSensorSerialNumber) {
    // Each provider is queried on every call, so whether two view models share a dispatcher or
    // repository depends on how those providers are scoped, not on this factory.
    return newInstance(dispatcherProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), doorPositionSensorResetRepositoryProvider.get(), doorPositionSensorId, doorPositionSensorSerialNumber);
  }

  public static DoorPositionSensorResetViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorPositionSensorResetRepository> doorPositionSensorResetRepositoryProvider) {
    return new DoorPositionSensorResetViewModel_Factory(dispatcherProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, doorPositionSensorResetRepositoryProvider);
  }

  /**
   * The argument order must match the view model's constructor: dispatcher, device resource, lock
   * and reset repositories, then sensor id and serial number.
   */
  public static DoorPositionSensorResetViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      DoorPositionSensorResetRepository doorPositionSensorResetRepository,
      String doorPositionSensorId, String doorPositionSensorSerialNumber) {
    return new DoorPositionSensorResetViewModel(dispatcher, deviceResourceRepository, lockRepository, doorPositionSensorResetRepository, doorPositionSensorId, doorPositionSensorSerialNumber);
  }
}

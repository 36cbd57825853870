/*
 * Builds DoorPositionSensorViewModel instances from an IODispatcher-qualified CoroutineDispatcher
 * provider, a DeviceResourceRepository provider and a device name supplied by the caller. get
 * resolves both providers at call time and forwards to newInstance. newInstance is the only place
 * the constructor is called, so a constructor change needs updating only there.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DoorPositionSensorViewModel_Factory {
  /**
   * Carries the IODispatcher qualifier named in QualifierMetadata, so the view model receives that
   * dispatcher and not an unqualified one.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<DeviceResourceRepository> repositoryProvider;

  public DoorPositionSensorViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * The providers are read on each call, not once at construction, so every view model gets
   * whatever they return at that moment; deviceName is passed through unchecked.
   */
  public DoorPositionSensorViewModel get(String deviceName) {
    return newInstance(dispatcherProvider.get(), repositoryProvider.get(), deviceName);
  }

  public static DoorPositionSensorViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<DeviceResourceRepository> repositoryProvider) {
    return new DoorPositionSensorViewModel_Factory(dispatcherProvider, repositoryProvider);
  }

  /**
   * Parameter order mirrors the view model constructor: dispatcher, repository, then device name.
   */
  public static DoorPositionSensorViewModel newInstance(CoroutineDispatcher dispatcher,
      DeviceResourceRepository repository, String deviceName) {
    return new DoorPositionSensorViewModel(dispatcher, repository, deviceName);
  }
}

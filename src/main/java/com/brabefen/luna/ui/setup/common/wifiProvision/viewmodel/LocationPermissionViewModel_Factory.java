/*
 * Builds LocationPermissionViewModel instances by combining a caller-supplied ConnectedDevice with
 * three dependencies that the container supplies through providers. The instance method get
 * resolves each provider and hands everything to the static newInstance, which calls the
 * view-model constructor. The dispatcher is the one bound under the IODispatcher qualifier listed
 * in the class metadata.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class LocationPermissionViewModel_Factory {
  /**
   * Read once per get call; whether the same repository comes back each time depends on how it is
   * bound.
   */
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Source of the qualified dispatcher passed as the last constructor argument.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public LocationPermissionViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Resolves the providers at call time, not at construction, so each view model gets whatever the
   * bindings yield then; the device is slotted third to match the constructor order.
   */
  public LocationPermissionViewModel get(ConnectedDevice connectedDevice) {
    return newInstance(deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), connectedDevice, dispatcherProvider.get());
  }

  /**
   * Static entry point that mirrors the constructor, taking the three providers in the same order.
   */
  public static LocationPermissionViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LocationPermissionViewModel_Factory(deviceResourceRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Builds the view model directly from resolved values; usable without providers, and the
   * argument order must match the view-model constructor.
   */
  public static LocationPermissionViewModel newInstance(DeviceResourceRepository deviceResourceRepository,
      LockRepository lockRepository, ConnectedDevice connectedDevice,
      CoroutineDispatcher dispatcher) {
    return new LocationPermissionViewModel(deviceResourceRepository, lockRepository, connectedDevice, dispatcher);
  }
}

/*
 * Builds DeviceResourceViewModel instances by combining three caller-supplied strings with a
 * DeviceResourceRepository, a LockRepository and a CoroutineDispatcher taken from injected
 * providers. The QualifierMetadata annotation records that the dispatcher is the
 * IODispatcher-qualified binding. The constructor and create only store the providers, and nothing
 * is resolved until get runs.
 */
package com.brabefen.luna.model.deviceResourceModel;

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
public final class DeviceResourceViewModel_Factory {
  private final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DeviceResourceViewModel_Factory(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Asks each of the three providers for an instance at the moment of the call and passes them to
   * newInstance after the strings, so every view model receives whatever the providers return at
   * that time.
   */
  public DeviceResourceViewModel get(String categoryId, String id, String lockId) {
    return newInstance(categoryId, id, lockId, deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static DeviceResourceViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DeviceResourceViewModel_Factory(deviceResourceRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Calls the constructor directly with no injection, for callers that already hold all six
   * arguments.
   */
  public static DeviceResourceViewModel newInstance(String categoryId, String id, String lockId,
      DeviceResourceRepository deviceResourceRepository, LockRepository lockRepository,
      CoroutineDispatcher dispatcher) {
    return new DeviceResourceViewModel(categoryId, id, lockId, deviceResourceRepository, lockRepository, dispatcher);
  }
}

/*
 * Builds DeviceSetupInitViewModel for dependency injection. It holds one provider per constructor
 * argument, and each get() pulls a value from every provider and passes them to the constructor.
 * The qualifier metadata marks the dispatcher argument as the IO dispatcher. create() wraps
 * providers into a factory, while newInstance() constructs directly from ready values.
 */
package com.brabefen.luna.alarms.common;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DeviceSetupInitViewModel_Factory implements Factory<DeviceSetupInitViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<AlarmRepository> repositoryProvider;

  public final Provider<DeviceResourceRepository> resourceRepositoryProvider;

  public DeviceSetupInitViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<DeviceResourceRepository> resourceRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  @Override
  public DeviceSetupInitViewModel get() {
    // Providers are resolved on every call rather than at construction, so each dependency's
    // scoping is decided by its own provider; argument order must match the constructor.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get(), resourceRepositoryProvider.get());
  }

  public static DeviceSetupInitViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AlarmRepository> repositoryProvider,
      Provider<DeviceResourceRepository> resourceRepositoryProvider) {
    return new DeviceSetupInitViewModel_Factory(dispatcherProvider, repositoryProvider, resourceRepositoryProvider);
  }

  public static DeviceSetupInitViewModel newInstance(CoroutineDispatcher dispatcher,
      AlarmRepository repository, DeviceResourceRepository resourceRepository) {
    return new DeviceSetupInitViewModel(dispatcher, repository, resourceRepository);
  }
}

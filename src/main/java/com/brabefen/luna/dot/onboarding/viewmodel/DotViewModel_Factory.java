/*
 * Builds DotViewModel instances from three injected providers plus an identifier supplied by the
 * caller. get resolves the repositories and the dispatcher at call time and passes them, with the
 * identifier, to newInstance. newInstance calls the constructor in the order
 * deviceResourceRepository, dotRepository, identifier, dispatcher. Because get needs that
 * identifier, callers reach this class through DotViewModelFactory_Impl rather than as a plain
 * provider.
 */
package com.brabefen.luna.dot.onboarding.viewmodel;

import com.brabefen.luna.dot.data.DotRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * No scope is listed, so each get call builds a new DotViewModel.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DotViewModel_Factory {
  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<DotRepository> dotRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DotViewModel_Factory(Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<DotRepository> dotRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.dotRepositoryProvider = dotRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Reads all three providers afresh on each call and passes the identifier, including null or
   * empty, to the constructor unchanged.
   */
  public DotViewModel get(String identifier) {
    return newInstance(deviceResourceRepositoryProvider.get(), dotRepositoryProvider.get(), identifier, dispatcherProvider.get());
  }

  public static DotViewModel_Factory create(
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<DotRepository> dotRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DotViewModel_Factory(deviceResourceRepositoryProvider, dotRepositoryProvider, dispatcherProvider);
  }

  public static DotViewModel newInstance(DeviceResourceRepository deviceResourceRepository,
      DotRepository dotRepository, String identifier, CoroutineDispatcher dispatcher) {
    return new DotViewModel(deviceResourceRepository, dotRepository, identifier, dispatcher);
  }
}

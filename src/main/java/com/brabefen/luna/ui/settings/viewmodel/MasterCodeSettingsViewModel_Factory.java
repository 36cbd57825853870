/*
 * Builds MasterCodeSettingsViewModel objects for one lock id. Each view model gets a lock
 * repository and a coroutine dispatcher taken from providers. The providers are stored up front
 * and read only when get runs, so each view model gets what the bindings return at that moment.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class MasterCodeSettingsViewModel_Factory {
  /**
   * Read on every get call. Its binding decides whether view models share one repository.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public MasterCodeSettingsViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Static factory that gives the same result as the constructor with these two providers.
   */
  public static MasterCodeSettingsViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MasterCodeSettingsViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Takes an already resolved repository and dispatcher and skips the providers. The arguments
   * keep the view model constructor's order.
   */
  public static MasterCodeSettingsViewModel newInstance(String lockId, LockRepository lockRepository,
      CoroutineDispatcher dispatcher) {
    return new MasterCodeSettingsViewModel(lockId, lockRepository, dispatcher);
  }

  public MasterCodeSettingsViewModel get(String lockId) {
    // The repository provider is queried before the dispatcher provider, once each per call.
    return newInstance(lockId, lockRepositoryProvider.get(), dispatcherProvider.get());
  }
}

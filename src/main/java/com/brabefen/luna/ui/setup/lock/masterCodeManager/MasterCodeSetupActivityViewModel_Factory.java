/*
 * Creates MasterCodeSetupActivityViewModel from a lock id given on each call, together with a
 * LockRepository and a coroutine dispatcher taken from providers stored at construction.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class MasterCodeSetupActivityViewModel_Factory {
  public final Provider<LockRepository> repositoryProvider;

  /**
   * The qualifier metadata on the class names IODispatcher, unlike the handing view model
   * factories, which name DefaultDispatcher.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public MasterCodeSetupActivityViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static MasterCodeSetupActivityViewModel_Factory create(
      Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MasterCodeSetupActivityViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static MasterCodeSetupActivityViewModel newInstance(String lockId,
      LockRepository repository, CoroutineDispatcher dispatcher) {
    return new MasterCodeSetupActivityViewModel(lockId, repository, dispatcher);
  }

  public MasterCodeSetupActivityViewModel get(String lockId) {
    // Reads both providers on each call, then delegates to newInstance, which passes lockId,
    // repository and dispatcher to the constructor in that order.
    return newInstance(lockId, repositoryProvider.get(), dispatcherProvider.get());
  }
}

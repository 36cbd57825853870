/*
 * Builds MasterCodeSetupFragmentViewModel instances from a lock id supplied at call time plus two
 * provided dependencies: a LockRepository and a CoroutineDispatcher. The metadata names
 * IODispatcher as the qualifier involved. get reads both providers on every call and hands the
 * values to newInstance, which only calls the constructor.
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MasterCodeSetupFragmentViewModel_Factory {
  public final Provider<LockRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public MasterCodeSetupFragmentViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public MasterCodeSetupFragmentViewModel get(String lockId) {
    // Providers are queried on each call, so whether instances share a repository depends on how
    // that binding is scoped.
    return newInstance(lockId, repositoryProvider.get(), dispatcherProvider.get());
  }

  public static MasterCodeSetupFragmentViewModel_Factory create(
      Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MasterCodeSetupFragmentViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  // Static so callers that already hold the dependencies can construct the view model without
  // providers.
  public static MasterCodeSetupFragmentViewModel newInstance(String lockId,
      LockRepository repository, CoroutineDispatcher dispatcher) {
    return new MasterCodeSetupFragmentViewModel(lockId, repository, dispatcher);
  }
}

/*
 * Constructs HandingLockSetupFragmentViewModel from a lock id and all-steps flag given per call,
 * plus a repository and a coroutine dispatcher drawn from stored providers. Unlike the activity
 * view model factory in this package, it takes no URL creator.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.DefaultDispatcher")
@DaggerGenerated
public final class HandingLockSetupFragmentViewModel_Factory {
  public final Provider<LockRepository> repositoryProvider;

  /**
   * The class qualifier metadata names DefaultDispatcher for this dispatcher binding.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public HandingLockSetupFragmentViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static HandingLockSetupFragmentViewModel_Factory create(
      Provider<LockRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HandingLockSetupFragmentViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static HandingLockSetupFragmentViewModel newInstance(String lockId, boolean allSetupSteps,
      LockRepository repository, CoroutineDispatcher dispatcher) {
    return new HandingLockSetupFragmentViewModel(lockId, allSetupSteps, repository, dispatcher);
  }

  public HandingLockSetupFragmentViewModel get(String lockId, boolean allSetupSteps) {
    // Both providers are queried on every call. Whether the same objects come back depends on how
    // their bindings are scoped.
    return newInstance(lockId, allSetupSteps, repositoryProvider.get(), dispatcherProvider.get());
  }
}

/*
 * Builds KeypadSetupCompleteViewModel instances from a lock id supplied by the caller, plus a
 * LockRepository and a CoroutineDispatcher taken from providers. The qualifier metadata records
 * that the dispatcher binding is qualified with IODispatcher, so the view model receives that
 * dispatcher and not an unqualified one.
 */
package com.brabefen.luna.keypads.setupComplete.viewModel;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@ScopeMetadata
@DaggerGenerated
public final class KeypadSetupCompleteViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public KeypadSetupCompleteViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public KeypadSetupCompleteViewModel get(String lockId) {
    // Both providers are queried on every call, so each view model gets whatever instances their
    // bindings yield. lockId is the only argument that is not injected.
    return newInstance(lockId, lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static KeypadSetupCompleteViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new KeypadSetupCompleteViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Builds the view model directly from ready values. The argument order matches the constructor:
   * lock id, repository, dispatcher.
   */
  public static KeypadSetupCompleteViewModel newInstance(String lockId,
      LockRepository lockRepository, CoroutineDispatcher workerDispatcher) {
    return new KeypadSetupCompleteViewModel(lockId, lockRepository, workerDispatcher);
  }
}

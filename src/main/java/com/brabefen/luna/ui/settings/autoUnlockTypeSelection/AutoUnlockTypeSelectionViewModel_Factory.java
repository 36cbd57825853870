/*
 * Builds AutoUnlockTypeSelectionViewModel instances from a caller-supplied lock id plus an
 * IODispatcher-qualified dispatcher and a lock repository. Providers are kept from construction
 * and resolved inside get. The get method then hands the resolved values to newInstance.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
public final class AutoUnlockTypeSelectionViewModel_Factory {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public AutoUnlockTypeSelectionViewModel_Factory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static AutoUnlockTypeSelectionViewModel_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new AutoUnlockTypeSelectionViewModel_Factory(ioDispatcherProvider, lockRepositoryProvider);
  }

  /**
   * The lock id is the last argument here, matching the view model constructor's order of
   * dispatcher, repository, id, so both orders must stay in step.
   */
  public static AutoUnlockTypeSelectionViewModel newInstance(CoroutineDispatcher ioDispatcher,
      LockRepository lockRepository, String lockId) {
    return new AutoUnlockTypeSelectionViewModel(ioDispatcher, lockRepository, lockId);
  }

  public AutoUnlockTypeSelectionViewModel get(String lockId) {
    // Each provider is queried per call, so separate view models may receive separate dependency
    // instances depending on how the bindings are scoped.
    return newInstance(ioDispatcherProvider.get(), lockRepositoryProvider.get(), lockId);
  }
}

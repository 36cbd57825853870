/*
 * Builds DualLockSettingsFragmentViewModel objects for a pair of lock ids. Each view model gets a
 * lock repository, a dual-lock repository and a coroutine dispatcher, all taken from providers.
 * The providers are stored by the constructor or by create and are read only inside get. Every
 * view model therefore receives whatever its bindings return at that moment.
 */
package com.brabefen.luna.ui.settings.viewmodel;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DualLockSettingsFragmentViewModel_Factory {
  /**
   * Queried first on each get call.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * Queried second on each get call. It supplies the repository type that works on pairs of locks.
   */
  public final Provider<DualLockRepository> dualLockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DualLockSettingsFragmentViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dualLockRepositoryProvider = dualLockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Static entry point equal to calling the constructor with the same three providers.
   */
  public static DualLockSettingsFragmentViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DualLockSettingsFragmentViewModel_Factory(lockRepositoryProvider, dualLockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Takes dependencies already resolved and skips the providers. The argument order follows the
   * view model constructor: the two ids, the lock repository, the dual-lock repository, then the
   * dispatcher.
   */
  public static DualLockSettingsFragmentViewModel newInstance(String primaryLockId,
      String secondaryLockId, LockRepository lockRepository, DualLockRepository dualLockRepository,
      CoroutineDispatcher dispatcher) {
    return new DualLockSettingsFragmentViewModel(primaryLockId, secondaryLockId, lockRepository, dualLockRepository, dispatcher);
  }

  /**
   * The ids come from the caller per request, and the remaining arguments come from the providers.
   * This split is what lets one factory serve any pair of locks.
   */
  public DualLockSettingsFragmentViewModel get(String primaryLockId, String secondaryLockId) {
    // The providers are read in order: lock repository, dual-lock repository, then dispatcher.
    return newInstance(primaryLockId, secondaryLockId, lockRepositoryProvider.get(), dualLockRepositoryProvider.get(), dispatcherProvider.get());
  }
}

/*
 * Builds RegisterDualLockSettingsViewModel instances from a primary and a secondary lock id
 * supplied at call time. It adds a lock repository and an IODispatcher-qualified coroutine
 * dispatcher, both read from providers on each get. get resolves those providers and hands all
 * four values to the static newInstance, the one place the constructor is called.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class RegisterDualLockSettingsViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public RegisterDualLockSettingsViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public RegisterDualLockSettingsViewModel get(String primaryLockId, String secondaryLockId) {
    // The ids lead and the injected values follow, matching the constructor's parameter order.
    return newInstance(primaryLockId, secondaryLockId, lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static RegisterDualLockSettingsViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RegisterDualLockSettingsViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Callable without a factory instance when the repository and dispatcher are already at hand.
   */
  public static RegisterDualLockSettingsViewModel newInstance(String primaryLockId,
      String secondaryLockId, LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new RegisterDualLockSettingsViewModel(primaryLockId, secondaryLockId, lockRepository, dispatcher);
  }
}

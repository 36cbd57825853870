/*
 * Produces RegisterDualLockFragmentViewModel instances by merging five runtime values, two lock
 * ids and three flags, with dependencies drawn from providers. Those dependencies are a dual-lock
 * repository, a lock repository and a coroutine dispatcher. get resolves the providers at call
 * time and passes everything to the static newInstance, the single point that calls the
 * constructor. The qualifier metadata ties the dispatcher to the IODispatcher binding.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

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
public final class RegisterDualLockFragmentViewModel_Factory {
  public final Provider<DualLockRepository> dualLockRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public RegisterDualLockFragmentViewModel_Factory(
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dualLockRepositoryProvider = dualLockRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public RegisterDualLockFragmentViewModel get(String primaryDualLockId,
      String secondaryDualLockId, boolean unLockTogether, boolean lockTogether,
      boolean secureLockTogether) {
    // Runtime arguments come first and injected dependencies last, mirroring the constructor. The
    // two ids share a type, as do the three flags, so the compiler would not catch a reordering
    // within either group.
    return newInstance(primaryDualLockId, secondaryDualLockId, unLockTogether, lockTogether, secureLockTogether, dualLockRepositoryProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static RegisterDualLockFragmentViewModel_Factory create(
      Provider<DualLockRepository> dualLockRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RegisterDualLockFragmentViewModel_Factory(dualLockRepositoryProvider, lockRepositoryProvider, dispatcherProvider);
  }

  /**
   * Lets callers with resolved dependencies build the view model without going through any
   * provider.
   */
  public static RegisterDualLockFragmentViewModel newInstance(String primaryDualLockId,
      String secondaryDualLockId, boolean unLockTogether, boolean lockTogether,
      boolean secureLockTogether, DualLockRepository dualLockRepository,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new RegisterDualLockFragmentViewModel(primaryDualLockId, secondaryDualLockId, unLockTogether, lockTogether, secureLockTogether, dualLockRepository, lockRepository, dispatcher);
  }
}

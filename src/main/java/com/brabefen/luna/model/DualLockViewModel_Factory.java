/*
 * Builds DualLockViewModel from a caller-supplied primary Lock plus three dependencies drawn from
 * providers. The qualifier metadata marks the dispatcher as the IODispatcher-qualified binding.
 * DualLockViewModelFactory_Impl calls get once per view model.
 */
package com.brabefen.luna.model;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.dualLock.usecase.GetLinkedLockStateUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class DualLockViewModel_Factory {
  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DualLockViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.getLinkedLockStateUseCaseProvider = getLinkedLockStateUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Queries all three providers on every call, so whether instances are shared across view models
   * depends on how those bindings are scoped.
   */
  public DualLockViewModel get(Lock primaryLock) {
    return newInstance(primaryLock, lockRepositoryProvider.get(), getLinkedLockStateUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static DualLockViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<GetLinkedLockStateUseCase> getLinkedLockStateUseCaseProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DualLockViewModel_Factory(lockRepositoryProvider, getLinkedLockStateUseCaseProvider, dispatcherProvider);
  }

  /**
   * Takes every dependency explicitly and bypasses the providers.
   */
  public static DualLockViewModel newInstance(Lock primaryLock, LockRepository lockRepository,
      GetLinkedLockStateUseCase getLinkedLockStateUseCase, CoroutineDispatcher dispatcher) {
    return new DualLockViewModel(primaryLock, lockRepository, getLinkedLockStateUseCase, dispatcher);
  }
}

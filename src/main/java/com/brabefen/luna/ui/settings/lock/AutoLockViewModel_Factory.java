/*
 * Builds AutoLockViewModel instances from a lock id supplied by the caller plus a dispatcher, a
 * ScheduledActionRepository and a LockRepository taken from Dagger providers. get resolves the
 * providers and forwards everything to newInstance. Unlike the constructor order used by the
 * sibling factories, the lock id goes last here. The QualifierMetadata records the IODispatcher
 * qualifier used for the dispatcher dependency.
 */
package com.brabefen.luna.ui.settings.lock;

import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository;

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
public final class AutoLockViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<ScheduledActionRepository> scheduledActionRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public AutoLockViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.scheduledActionRepositoryProvider = scheduledActionRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public AutoLockViewModel get(String lockId) {
    // For a lock id L this calls newInstance(dispatcher, scheduledActionRepository,
    // lockRepository, L). The providers are resolved per call, so scoping decides whether
    // instances are shared.
    return newInstance(dispatcherProvider.get(), scheduledActionRepositoryProvider.get(), lockRepositoryProvider.get(), lockId);
  }

  public static AutoLockViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ScheduledActionRepository> scheduledActionRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new AutoLockViewModel_Factory(dispatcherProvider, scheduledActionRepositoryProvider, lockRepositoryProvider);
  }

  // This static path skips the providers, and its parameter order must match the view model
  // constructor exactly.
  public static AutoLockViewModel newInstance(CoroutineDispatcher dispatcher,
      ScheduledActionRepository scheduledActionRepository, LockRepository lockRepository,
      String lockId) {
    return new AutoLockViewModel(dispatcher, scheduledActionRepository, lockRepository, lockId);
  }
}

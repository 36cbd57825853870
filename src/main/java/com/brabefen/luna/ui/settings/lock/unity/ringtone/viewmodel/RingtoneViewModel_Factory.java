/*
 * Builds RingtoneViewModel instances by joining two values the caller passes in, lockId and the
 * lock connection, with two values taken from injected providers: the lock repository and a
 * coroutine dispatcher carrying the IO dispatcher qualifier. get asks both providers for a value
 * on every call, so whether view models share a repository or dispatcher depends on how those
 * providers are scoped.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel;

import com.brabefen.luna.ble2.ManagedLockConnection;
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
public final class RingtoneViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public RingtoneViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public RingtoneViewModel get(String lockId, ManagedLockConnection unityConnection) {
    // The argument order must match the RingtoneViewModel constructor: lockId, repository,
    // connection, dispatcher.
    return newInstance(lockId, lockRepositoryProvider.get(), unityConnection, dispatcherProvider.get());
  }

  public static RingtoneViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RingtoneViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  // newInstance builds a view model from all four values given directly, bypassing the providers.
  public static RingtoneViewModel newInstance(String lockId, LockRepository lockRepository,
      ManagedLockConnection unityConnection, CoroutineDispatcher dispatcher) {
    return new RingtoneViewModel(lockId, lockRepository, unityConnection, dispatcher);
  }
}

/*
 * Builds LockSettingsViewModel instances from three values supplied per call and two injected
 * providers: the lock repository and the dispatcher qualified as IODispatcher.
 * LockSettingsViewModelFactory_Impl calls get with the runtime values.
 */
package com.brabefen.luna.viewmodel;

import android.content.res.Resources;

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
public final class LockSettingsViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public LockSettingsViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public LockSettingsViewModel get(String lockId, Resources resources,
      ManagedLockConnection connection) {
    // The constructor interleaves the two kinds of argument: lockId and resources first, then the
    // repository and dispatcher from providers, then the connection last. Reordering here would
    // mismatch newInstance's parameters.
    return newInstance(lockId, resources, lockRepositoryProvider.get(), dispatcherProvider.get(), connection);
  }

  /**
   * Takes only the injectable providers; per-call values never pass through create.
   */
  public static LockSettingsViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LockSettingsViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  public static LockSettingsViewModel newInstance(String lockId, Resources resources,
      LockRepository lockRepository, CoroutineDispatcher dispatcher,
      ManagedLockConnection connection) {
    return new LockSettingsViewModel(lockId, resources, lockRepository, dispatcher, connection);
  }
}

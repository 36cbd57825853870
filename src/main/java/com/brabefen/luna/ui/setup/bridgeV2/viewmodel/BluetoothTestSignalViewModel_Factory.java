/*
 * Builds BluetoothTestSignalViewModel instances by combining a lock id given at call time with a
 * LockRepository and a CoroutineDispatcher taken from providers. The dispatcher carries the
 * IODispatcher qualifier named in the metadata. newInstance skips the providers when the objects
 * are already at hand.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BluetoothTestSignalViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BluetoothTestSignalViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public BluetoothTestSignalViewModel get(String lockId) {
    // Both providers are read on every call. Whether successive view models share a repository or
    // dispatcher therefore depends on how those providers are scoped.
    return newInstance(lockId, lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static BluetoothTestSignalViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BluetoothTestSignalViewModel_Factory(lockRepositoryProvider, dispatcherProvider);
  }

  public static BluetoothTestSignalViewModel newInstance(String lockId,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new BluetoothTestSignalViewModel(lockId, lockRepository, dispatcher);
  }
}

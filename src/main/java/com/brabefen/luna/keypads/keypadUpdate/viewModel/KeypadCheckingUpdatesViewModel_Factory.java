/*
 * Builds KeypadCheckingUpdatesViewModel instances from a dispatcher, a lock repository and an OTA
 * check repository, all taken from providers, plus a lock id supplied by the caller. The
 * constructor and create only store the providers. get resolves each one on demand and passes the
 * values to newInstance. The qualifier metadata records IODispatcher as a qualifier in use among
 * these dependencies.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

import com.brabefen.luna.repository.KeypadOTACheckRepository;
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
public final class KeypadCheckingUpdatesViewModel_Factory {
  // Providers are kept rather than values, so each get can receive whatever instance the binding
  // supplies at that moment.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadOTACheckRepository> otaCheckRepositoryProvider;

  public KeypadCheckingUpdatesViewModel_Factory(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadOTACheckRepository> otaCheckRepositoryProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.otaCheckRepositoryProvider = otaCheckRepositoryProvider;
  }

  public static KeypadCheckingUpdatesViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadOTACheckRepository> otaCheckRepositoryProvider) {
    // Static entry point for wiring; it is equivalent to the constructor.
    return new KeypadCheckingUpdatesViewModel_Factory(dispatcherProvider, lockRepositoryProvider, otaCheckRepositoryProvider);
  }

  public static KeypadCheckingUpdatesViewModel newInstance(CoroutineDispatcher dispatcher,
      LockRepository lockRepository, KeypadOTACheckRepository otaCheckRepository, String lockId) {
    // In this factory the lock id is the last constructor argument. Keep this order in step with
    // the KeypadCheckingUpdatesViewModel constructor.
    return new KeypadCheckingUpdatesViewModel(dispatcher, lockRepository, otaCheckRepository, lockId);
  }

  public KeypadCheckingUpdatesViewModel get(String lockId) {
    // Every call reads all three providers anew and creates a separate view model. Two calls with
    // the same lock id still produce two distinct instances.
    return newInstance(dispatcherProvider.get(), lockRepositoryProvider.get(), otaCheckRepositoryProvider.get(), lockId);
  }
}

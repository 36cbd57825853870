/*
 * Creates KeypadUpdatingViewModel instances from a caller-supplied lock id together with a lock
 * repository, a keypad repository and a dispatcher taken from providers. The constructor and
 * create only keep the providers. get resolves all three on each call and passes them, in
 * constructor order, to newInstance. The qualifier metadata records IODispatcher as a qualifier in
 * use among these dependencies.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel;

import com.brabefen.luna.repository.KeypadRepository;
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
public final class KeypadUpdatingViewModel_Factory {
  // Providers are stored instead of resolved values, so resolution is deferred to each get call.
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public KeypadUpdatingViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static KeypadUpdatingViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider, Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Static entry point for wiring; it does the same as the constructor.
    return new KeypadUpdatingViewModel_Factory(lockRepositoryProvider, keypadRepositoryProvider, dispatcherProvider);
  }

  public static KeypadUpdatingViewModel newInstance(String lockId, LockRepository lockRepository,
      KeypadRepository keypadRepository, CoroutineDispatcher dispatcher) {
    // Here the lock id comes first and the dispatcher last. This differs from the checking-updates
    // factory and must match the KeypadUpdatingViewModel constructor.
    return new KeypadUpdatingViewModel(lockId, lockRepository, keypadRepository, dispatcher);
  }

  public KeypadUpdatingViewModel get(String lockId) {
    // All three providers are queried on every call, so instance sharing between view models
    // depends on how those dependencies are bound.
    return newInstance(lockId, lockRepositoryProvider.get(), keypadRepositoryProvider.get(), dispatcherProvider.get());
  }
}

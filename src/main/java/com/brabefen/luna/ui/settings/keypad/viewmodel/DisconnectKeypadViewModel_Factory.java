/*
 * Builds DisconnectKeypadViewModel instances from a lock id supplied by the caller plus three
 * dependencies taken from Dagger providers. get resolves the providers and passes everything to
 * newInstance, which calls the constructor in the order lock id, lock repository, keypad
 * repository, dispatcher. The QualifierMetadata records the IODispatcher qualifier used for the
 * dispatcher dependency.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel;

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
public final class DisconnectKeypadViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DisconnectKeypadViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public DisconnectKeypadViewModel get(String lockId) {
    // The providers are resolved on every call, not in the constructor, so each view model gets
    // whatever the bindings yield now, either a shared or a fresh instance depending on their
    // scopes.
    return newInstance(lockId, lockRepositoryProvider.get(), keypadRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static DisconnectKeypadViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DisconnectKeypadViewModel_Factory(lockRepositoryProvider, keypadRepositoryProvider, dispatcherProvider);
  }

  // This static path skips the providers, for use when all four arguments are already at hand.
  public static DisconnectKeypadViewModel newInstance(String lockId, LockRepository lockRepository,
      KeypadRepository keypadRepository, CoroutineDispatcher dispatcher) {
    return new DisconnectKeypadViewModel(lockId, lockRepository, keypadRepository, dispatcher);
  }
}

/*
 * Builds AuthenticationViewModel instances from a caller-supplied system id plus a lock repository
 * and a dispatcher qualified as IODispatcher. Providers are stored at construction and resolved
 * only when get runs. The get method then calls newInstance, which passes the system id first to
 * the view model constructor.
 */
package com.brabefen.luna.ui.settings.authentication;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
public final class AuthenticationViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AuthenticationViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static AuthenticationViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AuthenticationViewModel_Factory(lockRepositoryProvider, ioDispatcherProvider);
  }

  public static AuthenticationViewModel newInstance(String systemId, LockRepository lockRepository,
      CoroutineDispatcher ioDispatcher) {
    return new AuthenticationViewModel(systemId, lockRepository, ioDispatcher);
  }

  public AuthenticationViewModel get(String systemId) {
    // Resolves both providers on each call, so this class holds no dependency values between view
    // models.
    return newInstance(systemId, lockRepositoryProvider.get(), ioDispatcherProvider.get());
  }
}

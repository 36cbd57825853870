/*
 * Builds KeypadRepository objects for injection from three providers: an API wrapper, a
 * LockRepository and a CoroutineDispatcher. get() resolves them in that order and passes them to
 * newInstance, which calls the constructor. No result is kept, so each call yields a new
 * repository. The metadata records no scope or qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KeypadRepository_Factory implements Factory<KeypadRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public KeypadRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public KeypadRepository get() {
    // Resolving lockRepositoryProvider may itself build a LockRepository, so one get() here can
    // set off further construction before the keypad repository exists; a failure there stops this
    // call before the dispatcher is asked.
    return newInstance(apiClientWrapperProvider.get(), lockRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static KeypadRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new KeypadRepository_Factory(apiClientWrapperProvider, lockRepositoryProvider, dispatcherProvider);
  }

  public static KeypadRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper,
      LockRepository lockRepository, CoroutineDispatcher dispatcher) {
    return new KeypadRepository(apiClientWrapper, lockRepository, dispatcher);
  }
}

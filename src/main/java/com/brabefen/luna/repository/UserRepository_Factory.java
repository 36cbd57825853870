/*
 * Builds UserRepository objects for injection from a CoroutineDispatcher provider and a
 * BrabeFenAPIClientWrapper provider. get() resolves the dispatcher first, then the wrapper, and
 * hands both to newInstance, which calls the constructor, so every call gives a new repository.
 * The metadata records no scope or qualifier.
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
public final class UserRepository_Factory implements Factory<UserRepository> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public UserRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(dispatcherProvider.get(), apiClientWrapperProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory; the providers are only
   * stored here and are first called when get() runs.
   */
  public static UserRepository_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new UserRepository_Factory(dispatcherProvider, apiClientWrapperProvider);
  }

  public static UserRepository newInstance(CoroutineDispatcher dispatcher,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new UserRepository(dispatcher, apiClientWrapper);
  }
}

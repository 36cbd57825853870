/*
 * Builds WindowActuatorSetupHubRepository instances from providers of a coroutine dispatcher and
 * the API client wrapper. Both providers are stored untouched at construction and read only in
 * get(), which makes a new repository each time. The static create() and newInstance() offer the
 * same two stages without an existing factory.
 */
package com.brabefen.luna.windowactuators.repository;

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
public final class WindowActuatorSetupHubRepository_Factory implements Factory<WindowActuatorSetupHubRepository> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public WindowActuatorSetupHubRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public WindowActuatorSetupHubRepository get() {
    // Both providers are called on every get(), so whatever dispatcher and client they yield at
    // that moment go into the new repository.
    return newInstance(dispatcherProvider.get(), apiClientWrapperProvider.get());
  }

  public static WindowActuatorSetupHubRepository_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new WindowActuatorSetupHubRepository_Factory(dispatcherProvider, apiClientWrapperProvider);
  }

  public static WindowActuatorSetupHubRepository newInstance(CoroutineDispatcher dispatcher, BrabeFenAPIClientWrapper apiClientWrapper) {
    return new WindowActuatorSetupHubRepository(dispatcher, apiClientWrapper);
  }
}

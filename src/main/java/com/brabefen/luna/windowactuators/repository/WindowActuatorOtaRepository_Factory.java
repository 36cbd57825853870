/*
 * Builds WindowActuatorOtaRepository instances for dependency injection from two providers, one
 * for the coroutine dispatcher and one for the API client wrapper. Neither provider is read when
 * the factory is made. get() reads both and constructs a new repository on each call, so whether
 * callers share anything depends only on what the providers themselves return.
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
public final class WindowActuatorOtaRepository_Factory implements Factory<WindowActuatorOtaRepository> {
  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorOtaRepository_Factory(Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  @Override
  public WindowActuatorOtaRepository get() {
    // The dispatcher always comes from its provider here, so the repository's own default of
    // Dispatchers.IO is never used on this path.
    return newInstance(defaultDispatcherProvider.get(), brabeFenAPIClientWrapperProvider.get());
  }

  public static WindowActuatorOtaRepository_Factory create(
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorOtaRepository_Factory(defaultDispatcherProvider, brabeFenAPIClientWrapperProvider);
  }

  public static WindowActuatorOtaRepository newInstance(CoroutineDispatcher defaultDispatcher,
      BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorOtaRepository(defaultDispatcher, brabeFenAPIClientWrapper);
  }
}

/*
 * Builds WindowActuatorGroupRepository for injection from a coroutine dispatcher and the API
 * client wrapper, unlike the actuator and hub repositories, which take a DAO. Each get reads both
 * providers and constructs a fresh repository, and the factory keeps no instance of its own.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The empty qualifier list means the dispatcher parameter carries no qualifier, so it is filled
 * from the plain CoroutineDispatcher binding rather than from a qualified one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorGroupRepository_Factory implements Factory<WindowActuatorGroupRepository> {
  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorGroupRepository_Factory(Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  @Override
  public WindowActuatorGroupRepository get() {
    return newInstance(defaultDispatcherProvider.get(), brabeFenAPIClientWrapperProvider.get());
  }

  public static WindowActuatorGroupRepository_Factory create(Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorGroupRepository_Factory(defaultDispatcherProvider, brabeFenAPIClientWrapperProvider);
  }

  /**
   * The dispatcher comes first, matching the order of the repository constructor.
   */
  public static WindowActuatorGroupRepository newInstance(CoroutineDispatcher defaultDispatcher, BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorGroupRepository(defaultDispatcher, brabeFenAPIClientWrapper);
  }
}

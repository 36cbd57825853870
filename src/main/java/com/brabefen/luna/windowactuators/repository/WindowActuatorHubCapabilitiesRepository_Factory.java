/*
 * Builds WindowActuatorHubCapabilitiesRepository, the only repository here that takes a
 * dispatcher, a DAO and the API client wrapper together. create stores the providers, and get
 * reads each of them once per call in constructor order and hands them to newInstance, so every
 * call yields a new repository.
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * No qualifier is recorded, so the dispatcher is the unqualified CoroutineDispatcher binding; the
 * IODispatcher qualifier on the OTA view model factory does not apply here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorHubCapabilitiesRepository_Factory implements Factory<WindowActuatorHubCapabilitiesRepository> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<WindowActuatorHubCapabilitiesDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider;

  public WindowActuatorHubCapabilitiesRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorHubCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.daoProvider = daoProvider;
    this.brabeFenAPIClientWrapperProvider = brabeFenAPIClientWrapperProvider;
  }

  /**
   * Reading the providers here rather than in the constructor defers building the DAO and the
   * client until a repository is actually requested.
   */
  @Override
  public WindowActuatorHubCapabilitiesRepository get() {
    return newInstance(dispatcherProvider.get(), daoProvider.get(), brabeFenAPIClientWrapperProvider.get());
  }

  public static WindowActuatorHubCapabilitiesRepository_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<WindowActuatorHubCapabilitiesDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> brabeFenAPIClientWrapperProvider) {
    return new WindowActuatorHubCapabilitiesRepository_Factory(dispatcherProvider, daoProvider, brabeFenAPIClientWrapperProvider);
  }

  public static WindowActuatorHubCapabilitiesRepository newInstance(CoroutineDispatcher dispatcher, WindowActuatorHubCapabilitiesDao dao, BrabeFenAPIClientWrapper brabeFenAPIClientWrapper) {
    return new WindowActuatorHubCapabilitiesRepository(dispatcher, dao, brabeFenAPIClientWrapper);
  }
}

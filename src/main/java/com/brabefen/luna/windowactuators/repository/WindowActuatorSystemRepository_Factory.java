/*
 * Supplies Dagger with a way to build WindowActuatorSystemRepository from nine injected
 * dependencies. Nine Providers are stored at construction, and nothing is resolved until get()
 * runs. Each call to get() then pulls one value from every Provider and passes them to
 * newInstance, which calls the repository constructor. The static create and newInstance methods
 * let callers build the factory or the repository without going through get().
 */
package com.brabefen.luna.windowactuators.repository;

import com.brabefen.luna.database.windowactuator.WindowActuatorSystemDao;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Empty scope and qualifier metadata mean the binding is unscoped and no parameter carries a
 * qualifier, so caching, if any, is left to whoever holds this factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WindowActuatorSystemRepository_Factory implements Factory<WindowActuatorSystemRepository> {
  /**
   * Each field holds a Provider rather than a value, so a dependency is fetched only when get()
   * runs and may differ between calls.
   */
  public final Provider<WindowActuatorSystemDao> daoProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<WindowActuatorHubRepository> hubRepositoryProvider;

  public final Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider;

  public final Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider;

  public final Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider;

  public final Provider<RxDataStreamMediator> dataStreamMediatorProvider;

  /**
   * Stores the providers unchanged; an argument given in the wrong position would mix up
   * dependencies of different types only if the types matched, which none of them do here.
   */
  public WindowActuatorSystemRepository_Factory(Provider<WindowActuatorSystemDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider) {
    this.daoProvider = daoProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.hubRepositoryProvider = hubRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.actuatorRepositoryProvider = actuatorRepositoryProvider;
    this.hubCapabilitiesRepositoryProvider = hubCapabilitiesRepositoryProvider;
    this.dataStreamMediatorProvider = dataStreamMediatorProvider;
  }

  @Override
  public WindowActuatorSystemRepository get() {
    // Calls every provider once, in constructor-parameter order (dao first, dataStreamMediator
    // last), and builds a fresh repository each time; calling get() twice yields two distinct
    // repositories.
    return newInstance(daoProvider.get(), apiClientWrapperProvider.get(), dispatcherProvider.get(), houseRepositoryProvider.get(), hubRepositoryProvider.get(), remoteRepositoryProvider.get(), actuatorRepositoryProvider.get(), hubCapabilitiesRepositoryProvider.get(), dataStreamMediatorProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, kept so callers never need to use new on the
   * factory directly.
   */
  public static WindowActuatorSystemRepository_Factory create(
      Provider<WindowActuatorSystemDao> daoProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider) {
    return new WindowActuatorSystemRepository_Factory(daoProvider, apiClientWrapperProvider, dispatcherProvider, houseRepositoryProvider, hubRepositoryProvider, remoteRepositoryProvider, actuatorRepositoryProvider, hubCapabilitiesRepositoryProvider, dataStreamMediatorProvider);
  }

  /**
   * Builds the repository straight from ready values, skipping the providers; the argument order
   * here must match the repository constructor exactly.
   */
  public static WindowActuatorSystemRepository newInstance(WindowActuatorSystemDao dao,
      BrabeFenAPIClientWrapper apiClientWrapper, CoroutineDispatcher dispatcher,
      HouseRepository houseRepository, WindowActuatorHubRepository hubRepository,
      WindowActuatorRemoteRepository remoteRepository,
      WindowActuatorActuatorRepository actuatorRepository,
      WindowActuatorHubCapabilitiesRepository hubCapabilitiesRepository,
      RxDataStreamMediator dataStreamMediator) {
    return new WindowActuatorSystemRepository(dao, apiClientWrapper, dispatcher, houseRepository, hubRepository, remoteRepository, actuatorRepository, hubCapabilitiesRepository, dataStreamMediator);
  }
}

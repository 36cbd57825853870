/*
 * Assembles a WindowActuatorSystemRepository from eight dependencies: the database, the API
 * wrapper, the house repository, the hub, hub-capabilities, remote and actuator repositories, and
 * the RxDataStreamMediator. get() resolves every provider in declaration order and passes the
 * values through the static helper to RepositoryModule, which must return non-null. Because the
 * four window-actuator repositories arrive through providers, each one's own binding runs inside
 * this get() call before the module method builds the system repository.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.WindowActuatorDatabase;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton appears only as metadata. The factory itself caches nothing, so each get() resolves
 * all eight providers and calls the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorSystemRepositoryFactory implements Factory<WindowActuatorSystemRepository> {
  /**
   * All eight fields store providers, not values, so no dependency exists until get() runs. That
   * lets the graph wire factories together before any object is created.
   */
  public final Provider<WindowActuatorDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  /**
   * These repository providers point at other bindings, such as the hub and capabilities
   * factories, so a failure in those bindings propagates out of this factory's get().
   */
  public final Provider<WindowActuatorHubRepository> hubRepositoryProvider;

  public final Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider;

  public final Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider;

  public final Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider;

  /**
   * The mediator is the last argument and is resolved after every repository.
   */
  public final Provider<RxDataStreamMediator> dataStreamMediatorProvider;

  /**
   * The constructor, create() and the static helper all take the dependencies in the same order as
   * RepositoryModule's method. The helper forwards them positionally, so reordering one list
   * without the others changes which value goes where.
   */
  public RepositoryModule_ProvidesWindowActuatorSystemRepositoryFactory(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.hubRepositoryProvider = hubRepositoryProvider;
    this.hubCapabilitiesRepositoryProvider = hubCapabilitiesRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.actuatorRepositoryProvider = actuatorRepositoryProvider;
    this.dataStreamMediatorProvider = dataStreamMediatorProvider;
  }

  @Override
  public WindowActuatorSystemRepository get() {
    // Providers are called left to right, database through mediator. If one throws, the later ones
    // are never asked and no system repository is built.
    return providesWindowActuatorSystemRepository(databaseProvider.get(), wrapperProvider.get(), houseRepositoryProvider.get(), hubRepositoryProvider.get(), hubCapabilitiesRepositoryProvider.get(), remoteRepositoryProvider.get(), actuatorRepositoryProvider.get(), dataStreamMediatorProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorSystemRepositoryFactory create(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<WindowActuatorHubRepository> hubRepositoryProvider,
      Provider<WindowActuatorHubCapabilitiesRepository> hubCapabilitiesRepositoryProvider,
      Provider<WindowActuatorRemoteRepository> remoteRepositoryProvider,
      Provider<WindowActuatorActuatorRepository> actuatorRepositoryProvider,
      Provider<RxDataStreamMediator> dataStreamMediatorProvider) {
    return new RepositoryModule_ProvidesWindowActuatorSystemRepositoryFactory(databaseProvider, wrapperProvider, houseRepositoryProvider, hubRepositoryProvider, hubCapabilitiesRepositoryProvider, remoteRepositoryProvider, actuatorRepositoryProvider, dataStreamMediatorProvider);
  }

  public static WindowActuatorSystemRepository providesWindowActuatorSystemRepository(
      WindowActuatorDatabase database, BrabeFenAPIClientWrapper wrapper,
      HouseRepository houseRepository, WindowActuatorHubRepository hubRepository,
      WindowActuatorHubCapabilitiesRepository hubCapabilitiesRepository,
      WindowActuatorRemoteRepository remoteRepository,
      WindowActuatorActuatorRepository actuatorRepository, RxDataStreamMediator dataStreamMediator) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so
    // consumers of this binding can rely on a non-null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorSystemRepository(database, wrapper, houseRepository, hubRepository, hubCapabilitiesRepository, remoteRepository, actuatorRepository, dataStreamMediator));
  }
}

/*
 * Builds a WindowActuatorHubRepository for injection from a WindowActuatorDatabase and a
 * BrabeFenAPIClientWrapper. get() resolves both providers, then the static helper calls
 * RepositoryModule and rejects a null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.WindowActuatorDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope annotation is metadata only. Each get() call invokes the module method anew, because
 * the factory stores providers, not the built repository.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorHubRepositoryFactory implements Factory<WindowActuatorHubRepository> {
  public final Provider<WindowActuatorDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorHubRepositoryFactory(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorHubRepository get() {
    // The database is resolved first and the wrapper second. If either provider throws, the module
    // method is never reached.
    return providesWindowActuatorHubRepository(databaseProvider.get(), wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorHubRepositoryFactory create(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorHubRepositoryFactory(databaseProvider, wrapperProvider);
  }

  public static WindowActuatorHubRepository providesWindowActuatorHubRepository(
      WindowActuatorDatabase database, BrabeFenAPIClientWrapper wrapper) {
    // A null from the module method becomes a NullPointerException here instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorHubRepository(database, wrapper));
  }
}

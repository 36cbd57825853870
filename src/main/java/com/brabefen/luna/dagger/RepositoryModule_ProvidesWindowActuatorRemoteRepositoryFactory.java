/*
 * Produces a WindowActuatorRemoteRepository for injection from the same two inputs as the hub
 * repositories: the WindowActuatorDatabase and the BrabeFenAPIClientWrapper. get() fetches both
 * from their providers and forwards them through the static helper to RepositoryModule, which must
 * not return null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.WindowActuatorDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is recorded as scope metadata only. This class does not cache anything, so each get()
 * asks RepositoryModule for a repository again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorRemoteRepositoryFactory implements Factory<WindowActuatorRemoteRepository> {
  public final Provider<WindowActuatorDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorRemoteRepositoryFactory(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorRemoteRepository get() {
    // The arguments resolve in source order: the database provider first, then the wrapper
    // provider.
    return providesWindowActuatorRemoteRepository(databaseProvider.get(), wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorRemoteRepositoryFactory create(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorRemoteRepositoryFactory(databaseProvider, wrapperProvider);
  }

  public static WindowActuatorRemoteRepository providesWindowActuatorRemoteRepository(
      WindowActuatorDatabase database, BrabeFenAPIClientWrapper wrapper) {
    // The static form lets callers that already hold both dependencies skip the providers while
    // keeping the same null check.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorRemoteRepository(database, wrapper));
  }
}

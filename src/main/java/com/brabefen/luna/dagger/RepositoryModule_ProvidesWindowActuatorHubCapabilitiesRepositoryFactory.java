/*
 * Supplies a WindowActuatorHubCapabilitiesRepository to the Dagger graph. get() pulls a
 * WindowActuatorDatabase and a BrabeFenAPIClientWrapper from their providers, passes both to the
 * static helper, and the helper delegates to RepositoryModule and null-checks the result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.WindowActuatorDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded as metadata. get() holds no instance and runs the module
 * method again on every call, so a single shared instance depends on whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorHubCapabilitiesRepositoryFactory implements Factory<WindowActuatorHubCapabilitiesRepository> {
  public final Provider<WindowActuatorDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorHubCapabilitiesRepositoryFactory(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorHubCapabilitiesRepository get() {
    // Java evaluates arguments left to right, so the database provider is resolved before the
    // wrapper provider.
    return providesWindowActuatorHubCapabilitiesRepository(databaseProvider.get(), wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorHubCapabilitiesRepositoryFactory create(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorHubCapabilitiesRepositoryFactory(databaseProvider, wrapperProvider);
  }

  public static WindowActuatorHubCapabilitiesRepository providesWindowActuatorHubCapabilitiesRepository(
      WindowActuatorDatabase database, BrabeFenAPIClientWrapper wrapper) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
    // binding never hands null to a consumer.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorHubCapabilitiesRepository(database, wrapper));
  }
}

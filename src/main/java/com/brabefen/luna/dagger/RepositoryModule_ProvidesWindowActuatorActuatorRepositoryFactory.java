/*
 * Builds a WindowActuatorActuatorRepository from a WindowActuatorDatabase and a
 * BrabeFenAPIClientWrapper, both held as providers so neither is resolved until get() runs. get()
 * passes them in that order to RepositoryModule.providesWindowActuatorActuatorRepository through
 * the static helper, which rejects a null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.database.WindowActuatorDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorActuatorRepositoryFactory implements Factory<WindowActuatorActuatorRepository> {
  /**
   * Resolved first in get(), since it is the left-hand argument.
   */
  public final Provider<WindowActuatorDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorActuatorRepositoryFactory(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorActuatorRepository get() {
    // Both providers are queried on every call; if either get() throws, the module method is never
    // reached.
    return providesWindowActuatorActuatorRepository(databaseProvider.get(), wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorActuatorRepositoryFactory create(
      Provider<WindowActuatorDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorActuatorRepositoryFactory(databaseProvider, wrapperProvider);
  }

  public static WindowActuatorActuatorRepository providesWindowActuatorActuatorRepository(
      WindowActuatorDatabase database, BrabeFenAPIClientWrapper wrapper) {
    // Parameter order must match the module method: database, then wrapper. A null result raises
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorActuatorRepository(database, wrapper));
  }
}

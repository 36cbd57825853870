/*
 * Yields a WindowActuatorSettingsRepository whose only input is the BrabeFenAPIClientWrapper.
 * get() fetches the wrapper, passes it to RepositoryModule, and fails if the module returns null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only annotation metadata. get() keeps no result and calls the module each
 * time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorSettingsRepositoryFactory implements Factory<WindowActuatorSettingsRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorSettingsRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorSettingsRepository get() {
    // The wrapper is resolved lazily, on each get() call, not when the factory is built.
    return providesWindowActuatorSettingsRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorSettingsRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorSettingsRepositoryFactory(wrapperProvider);
  }

  public static WindowActuatorSettingsRepository providesWindowActuatorSettingsRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // Throws a NullPointerException rather than letting a null repository into the graph.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorSettingsRepository(wrapper));
  }
}

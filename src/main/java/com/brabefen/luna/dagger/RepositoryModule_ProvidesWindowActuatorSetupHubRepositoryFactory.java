/*
 * Supplies a WindowActuatorSetupHubRepository built from the BrabeFenAPIClientWrapper alone, with
 * no database input. get() resolves the wrapper and hands it to RepositoryModule, and the result
 * is null-checked before it is returned.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Scope is recorded, not enforced, here. Repeated get() calls reach the module method each time.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorSetupHubRepositoryFactory implements Factory<WindowActuatorSetupHubRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorSetupHubRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorSetupHubRepository get() {
    // The wrapper provider is only queried when a repository is requested, so building this
    // factory creates no dependencies.
    return providesWindowActuatorSetupHubRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorSetupHubRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorSetupHubRepositoryFactory(wrapperProvider);
  }

  public static WindowActuatorSetupHubRepository providesWindowActuatorSetupHubRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // A null from RepositoryModule surfaces as a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorSetupHubRepository(wrapper));
  }
}

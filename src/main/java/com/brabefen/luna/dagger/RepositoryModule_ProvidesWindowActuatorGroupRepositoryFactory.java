/*
 * Provides a WindowActuatorGroupRepository by resolving a BrabeFenAPIClientWrapper from its
 * provider and passing it to RepositoryModule.providesWindowActuatorGroupRepository. The result
 * goes through a null check, and the scope metadata marks the binding as singleton-scoped.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesWindowActuatorGroupRepositoryFactory implements Factory<WindowActuatorGroupRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesWindowActuatorGroupRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public WindowActuatorGroupRepository get() {
    // Calls the static helper, so the null check is shared with code that invokes the helper
    // directly.
    return providesWindowActuatorGroupRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesWindowActuatorGroupRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesWindowActuatorGroupRepositoryFactory(wrapperProvider);
  }

  public static WindowActuatorGroupRepository providesWindowActuatorGroupRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // NullPointerException here means the module method returned null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesWindowActuatorGroupRepository(wrapper));
  }
}

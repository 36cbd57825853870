/*
 * Feeds a NewWindowGroupRepository into the dependency graph. get() fetches a
 * BrabeFenAPIClientWrapper from the stored provider and delegates construction to
 * RepositoryModule.providesNewWindowGroupRepository through the static helper, which checks the
 * result for null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesNewWindowGroupRepositoryFactory implements Factory<NewWindowGroupRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesNewWindowGroupRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public NewWindowGroupRepository get() {
    return providesNewWindowGroupRepository(wrapperProvider.get());
  }

  /**
   * Static constructor used when wiring the graph; it only stores the provider and resolves
   * nothing yet.
   */
  public static RepositoryModule_ProvidesNewWindowGroupRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesNewWindowGroupRepositoryFactory(wrapperProvider);
  }

  public static NewWindowGroupRepository providesNewWindowGroupRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // Throws NullPointerException if the module method returns null, turning a silent null into an
    // immediate failure at the injection point.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesNewWindowGroupRepository(wrapper));
  }
}

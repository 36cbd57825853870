/*
 * Provides an UpgradeInfoRepository to injection sites. get() resolves a BrabeFenAPIClientWrapper
 * and delegates to RepositoryModule.providesUpgradeInfoRepository, whose result is checked for
 * null before being returned.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesUpgradeInfoRepositoryFactory implements Factory<UpgradeInfoRepository> {
  /**
   * The only dependency; after construction the factory holds nothing but this provider.
   */
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesUpgradeInfoRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public UpgradeInfoRepository get() {
    return providesUpgradeInfoRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesUpgradeInfoRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesUpgradeInfoRepositoryFactory(wrapperProvider);
  }

  public static UpgradeInfoRepository providesUpgradeInfoRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // Guards the binding's non-null contract: a null from the module method becomes a
    // NullPointerException at this point rather than a failure later at a use site.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesUpgradeInfoRepository(wrapper));
  }
}

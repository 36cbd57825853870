/*
 * Supplies AccessControlRepository instances built from two dependencies, an API client wrapper
 * and a HouseRepo. Each get() call resolves both providers and passes the results to
 * RepositoryModule.providesAccessControlRepository, whose result must not be null.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;
import com.quabevan.data.HouseRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesAccessControlRepositoryFactory implements Factory<AccessControlRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<HouseRepo> houseRepoProvider;

  /**
   * Stores the two providers without calling them, so nothing is resolved until get().
   */
  public RepositoryModule_ProvidesAccessControlRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<HouseRepo> houseRepoProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.houseRepoProvider = houseRepoProvider;
  }

  /**
   * Java evaluates arguments left to right, so the API client wrapper is resolved before the
   * HouseRepo. Reordering the module method's parameters would change that order.
   */
  @Override
  public AccessControlRepository get() {
    return providesAccessControlRepository(apiClientWrapperProvider.get(), houseRepoProvider.get());
  }

  /**
   * Static creation point that takes the providers in the same order as the constructor.
   */
  public static RepositoryModule_ProvidesAccessControlRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<HouseRepo> houseRepoProvider) {
    return new RepositoryModule_ProvidesAccessControlRepositoryFactory(apiClientWrapperProvider, houseRepoProvider);
  }

  public static AccessControlRepository providesAccessControlRepository(
      BrabeFenAPIClientWrapper apiClientWrapper, HouseRepo houseRepo) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesAccessControlRepository(apiClientWrapper, houseRepo));
  }
}

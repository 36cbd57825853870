/*
 * Supplies PrimaryHouseRepository instances built from a PrimaryDatabase and an API client
 * wrapper. Each get() call resolves the database first and the wrapper second.
 * RepositoryModule.providesHouseRepository then creates the repository, and the static helper
 * rejects a null result with NullPointerException.
 */
package com.brabefen.luna.dagger;

import com.brabefen.db.PrimaryDatabase;
import com.brabefen.luna.db.repo.PrimaryHouseRepository;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Unscoped binding. This class holds only providers and keeps no repository between get() calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesHouseRepositoryFactory implements Factory<PrimaryHouseRepository> {
  public final Provider<PrimaryDatabase> primaryDatabaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  /**
   * Only stores the providers; neither the database nor the wrapper is touched until get().
   */
  public RepositoryModule_ProvidesHouseRepositoryFactory(
      Provider<PrimaryDatabase> primaryDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.primaryDatabaseProvider = primaryDatabaseProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public PrimaryHouseRepository get() {
    return providesHouseRepository(primaryDatabaseProvider.get(), apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvidesHouseRepositoryFactory create(
      Provider<PrimaryDatabase> primaryDatabaseProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvidesHouseRepositoryFactory(primaryDatabaseProvider, apiClientWrapperProvider);
  }

  /**
   * Static form for callers that already hold both objects. The same not-null check applies.
   */
  public static PrimaryHouseRepository providesHouseRepository(PrimaryDatabase primaryDatabase,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesHouseRepository(primaryDatabase, apiClientWrapper));
  }
}

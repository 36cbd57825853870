/*
 * Builds the FavoriteRepository binding from a DashboardDatabase. get() asks databaseProvider for
 * the database and passes it to DashboardModule.provideDashboardRepository. A null return is
 * turned into an exception by checkNotNullFromProvides.
 */
package com.brabefen.luna.ui.common.dashboard.di;

import com.brabefen.luna.database.dashboard.DashboardDatabase;
import com.brabefen.luna.database.dashboard.FavoriteRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DashboardModule_ProvideDashboardRepositoryFactory implements Factory<FavoriteRepository> {
  public final Provider<DashboardDatabase> databaseProvider;

  public DashboardModule_ProvideDashboardRepositoryFactory(
      Provider<DashboardDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteRepository get() {
    // Each call re-queries databaseProvider, so whether repeated calls see the same database
    // depends on how that provider is scoped, not on this class.
    return provideDashboardRepository(databaseProvider.get());
  }

  public static DashboardModule_ProvideDashboardRepositoryFactory create(
      Provider<DashboardDatabase> databaseProvider) {
    return new DashboardModule_ProvideDashboardRepositoryFactory(databaseProvider);
  }

  public static FavoriteRepository provideDashboardRepository(DashboardDatabase database) {
    return Preconditions.checkNotNullFromProvides(DashboardModule.provideDashboardRepository(database));
  }
}

/*
 * Supplies the DashboardDao by asking databaseProvider for the DashboardDatabase and passing it to
 * DashboardModule.provideFavoritesDao. A null DAO makes checkNotNullFromProvides throw instead of
 * being injected.
 */
package com.brabefen.luna.ui.common.dashboard.di;

import com.brabefen.luna.database.dashboard.DashboardDao;
import com.brabefen.luna.database.dashboard.DashboardDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DashboardModule_ProvideFavoritesDaoFactory implements Factory<DashboardDao> {
  public final Provider<DashboardDatabase> databaseProvider;

  public DashboardModule_ProvideFavoritesDaoFactory(Provider<DashboardDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DashboardDao get() {
    return provideFavoritesDao(databaseProvider.get());
  }

  /**
   * create() only stores the provider, and the database is not requested until get() runs, so
   * building this factory does not touch the database.
   */
  public static DashboardModule_ProvideFavoritesDaoFactory create(
      Provider<DashboardDatabase> databaseProvider) {
    return new DashboardModule_ProvideFavoritesDaoFactory(databaseProvider);
  }

  public static DashboardDao provideFavoritesDao(DashboardDatabase database) {
    return Preconditions.checkNotNullFromProvides(DashboardModule.provideFavoritesDao(database));
  }
}

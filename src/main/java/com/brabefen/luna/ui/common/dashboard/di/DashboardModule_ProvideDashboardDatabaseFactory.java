/*
 * Supplies the DashboardDatabase for injection: get() pulls the Application from its provider on
 * each call and passes it to DashboardModule.provideDashboardDatabase. The static form passes the
 * result through checkNotNullFromProvides, which throws instead of handing null on. The Singleton
 * scope metadata marks the binding as a singleton, but this factory caches nothing itself, so
 * reuse depends on the component that wraps it.
 */
package com.brabefen.luna.ui.common.dashboard.di;

import android.app.Application;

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
public final class DashboardModule_ProvideDashboardDatabaseFactory implements Factory<DashboardDatabase> {
  public final Provider<Application> applicationProvider;

  public DashboardModule_ProvideDashboardDatabaseFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DashboardDatabase get() {
    return provideDashboardDatabase(applicationProvider.get());
  }

  public static DashboardModule_ProvideDashboardDatabaseFactory create(
      Provider<Application> applicationProvider) {
    return new DashboardModule_ProvideDashboardDatabaseFactory(applicationProvider);
  }

  public static DashboardDatabase provideDashboardDatabase(Application application) {
    return Preconditions.checkNotNullFromProvides(DashboardModule.provideDashboardDatabase(application));
  }
}

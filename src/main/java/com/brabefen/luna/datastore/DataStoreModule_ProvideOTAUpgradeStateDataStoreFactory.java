/*
 * Wraps DataStoreModule.provideOTAUpgradeStateDataStore as a Dagger Factory. The constructor
 * stores an Application provider, and each get call pulls the application from it and passes it
 * through the static provide method.
 */
package com.brabefen.luna.datastore;

import android.app.Application;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataStoreModule_ProvideOTAUpgradeStateDataStoreFactory implements Factory<DataStore<Preferences>> {
  // The provider is stored rather than resolved at construction, so the application is requested
  // only when get runs, once per call.
  public final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideOTAUpgradeStateDataStoreFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideOTAUpgradeStateDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvideOTAUpgradeStateDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideOTAUpgradeStateDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> provideOTAUpgradeStateDataStore(Application application) {
    // A null from the module is rejected here with a NullPointerException instead of being handed
    // to an injection site.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.provideOTAUpgradeStateDataStore(application));
  }
}

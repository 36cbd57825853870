/*
 * Supplies Dagger with the DataStore of Preferences built by
 * DataStoreModule.provideFirstTimeEnterSubscriptionsDataStore. It asks the Application provider
 * for the application and passes it to that module method. Instances come from create, and get
 * runs the whole chain on each call.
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
public final class DataStoreModule_ProvideFirstTimeEnterSubscriptionsDataStoreFactory implements Factory<DataStore<Preferences>> {
  public final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideFirstTimeEnterSubscriptionsDataStoreFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // Nothing is cached here, so every call resolves the application again and reruns the module
    // method.
    return provideFirstTimeEnterSubscriptionsDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvideFirstTimeEnterSubscriptionsDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideFirstTimeEnterSubscriptionsDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> provideFirstTimeEnterSubscriptionsDataStore(
      Application application) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.provideFirstTimeEnterSubscriptionsDataStore(application));
  }
}

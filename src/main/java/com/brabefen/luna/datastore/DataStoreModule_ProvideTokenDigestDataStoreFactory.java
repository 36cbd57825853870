/*
 * Produces the DataStore of Preferences from DataStoreModule.provideTokenDigestDataStore, taking
 * the Application from an injected provider on each get call.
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
public final class DataStoreModule_ProvideTokenDigestDataStoreFactory implements Factory<DataStore<Preferences>> {
  public final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideTokenDigestDataStoreFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideTokenDigestDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvideTokenDigestDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideTokenDigestDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> provideTokenDigestDataStore(Application application) {
    // checkNotNullFromProvides passes a non-null store straight through and throws a
    // NullPointerException on null, so callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.provideTokenDigestDataStore(application));
  }
}

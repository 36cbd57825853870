/*
 * Feeds the application to DataStoreModule.providePrivatePolicyDataStore and returns the resulting
 * DataStore of Preferences to Dagger. create and the constructor only store the provider, and
 * nothing is built until get is called. Each call builds through the module again.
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

/**
 * The scope metadata names Singleton, but this class holds no instance of its own. Reuse across
 * injections therefore depends on how the factory is wrapped, not on get.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DataStoreModule_ProvidePrivatePolicyDataStoreFactory implements Factory<DataStore<Preferences>> {
  public final Provider<Application> applicationProvider;

  public DataStoreModule_ProvidePrivatePolicyDataStoreFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return providePrivatePolicyDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvidePrivatePolicyDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvidePrivatePolicyDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> providePrivatePolicyDataStore(Application application) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.providePrivatePolicyDataStore(application));
  }
}

/*
 * Turns an Application provider into the DataStore of Preferences built by
 * DataStoreModule.provideLogCountDownTimeDataStore, for Dagger to inject. The static provide
 * method can also be called directly with an application. get only fetches the application from
 * the provider and routes it through that method.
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
public final class DataStoreModule_ProvideLogCountDownTimeDataStoreFactory implements Factory<DataStore<Preferences>> {
  public final Provider<Application> applicationProvider;

  public DataStoreModule_ProvideLogCountDownTimeDataStoreFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideLogCountDownTimeDataStore(applicationProvider.get());
  }

  public static DataStoreModule_ProvideLogCountDownTimeDataStoreFactory create(
      Provider<Application> applicationProvider) {
    return new DataStoreModule_ProvideLogCountDownTimeDataStoreFactory(applicationProvider);
  }

  public static DataStore<Preferences> provideLogCountDownTimeDataStore(Application application) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.provideLogCountDownTimeDataStore(application));
  }
}

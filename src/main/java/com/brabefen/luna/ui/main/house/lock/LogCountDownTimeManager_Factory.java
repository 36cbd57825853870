/*
 * Builds LogCountDownTimeManager objects from a preferences DataStore obtained through a provider.
 * get asks the provider for the store and passes it to newInstance, which calls the constructor.
 * The qualifier metadata records that the DataStore binding is chosen by a javax.inject.Named
 * qualifier.
 */
package com.brabefen.luna.ui.main.house.lock;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LogCountDownTimeManager_Factory implements Factory<LogCountDownTimeManager> {
  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public LogCountDownTimeManager_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public LogCountDownTimeManager get() {
    // Each call builds a new manager. The factory itself caches nothing.
    return newInstance(dataStoreProvider.get());
  }

  public static LogCountDownTimeManager_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new LogCountDownTimeManager_Factory(dataStoreProvider);
  }

  public static LogCountDownTimeManager newInstance(DataStore<Preferences> dataStore) {
    return new LogCountDownTimeManager(dataStore);
  }
}

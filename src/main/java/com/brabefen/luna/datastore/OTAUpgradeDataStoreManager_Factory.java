/*
 * Builds an OTAUpgradeDataStoreManager for Dagger from a DataStore of Preferences supplied by a
 * provider. get fetches the store and passes it to newInstance, which only calls the constructor.
 * newInstance can also be used directly when a store is already at hand.
 */
package com.brabefen.luna.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class OTAUpgradeDataStoreManager_Factory implements Factory<OTAUpgradeDataStoreManager> {
  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public OTAUpgradeDataStoreManager_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public OTAUpgradeDataStoreManager get() {
    // The store is fetched from the provider on every call, and a new manager is made each time.
    return newInstance(dataStoreProvider.get());
  }

  public static OTAUpgradeDataStoreManager_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new OTAUpgradeDataStoreManager_Factory(dataStoreProvider);
  }

  public static OTAUpgradeDataStoreManager newInstance(DataStore<Preferences> dataStore) {
    return new OTAUpgradeDataStoreManager(dataStore);
  }
}

/*
 * Builds SubscriptionsDataStoreManager objects around a preferences DataStore taken from a
 * provider, one new manager per get call. The qualifier metadata names javax.inject.Named, so the
 * DataStore is requested under a name and needs a binding with the matching name in the graph.
 */
package com.brabefen.luna.settings.subscriptions;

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
public final class SubscriptionsDataStoreManager_Factory implements Factory<SubscriptionsDataStoreManager> {
  /**
   * Resolved on every get, not when the factory is constructed.
   */
  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public SubscriptionsDataStoreManager_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SubscriptionsDataStoreManager get() {
    return newInstance(dataStoreProvider.get());
  }

  public static SubscriptionsDataStoreManager_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new SubscriptionsDataStoreManager_Factory(dataStoreProvider);
  }

  public static SubscriptionsDataStoreManager newInstance(
      DataStore<Preferences> dataStore) {
    return new SubscriptionsDataStoreManager(dataStore);
  }
}

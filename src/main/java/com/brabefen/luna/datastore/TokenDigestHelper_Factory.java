/*
 * Makes a TokenDigestHelper for Dagger out of a DataStore of Preferences obtained from a provider.
 * get fetches the store, and newInstance passes it to the constructor.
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
public final class TokenDigestHelper_Factory implements Factory<TokenDigestHelper> {
  // The qualified store behind this provider is requested anew on each get call rather than once
  // at construction.
  public final Provider<DataStore<Preferences>> dataStoreProvider;

  public TokenDigestHelper_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public TokenDigestHelper get() {
    return newInstance(dataStoreProvider.get());
  }

  public static TokenDigestHelper_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new TokenDigestHelper_Factory(dataStoreProvider);
  }

  public static TokenDigestHelper newInstance(DataStore<Preferences> dataStore) {
    // Only the constructor runs here, so each call returns a new helper.
    return new TokenDigestHelper(dataStore);
  }
}

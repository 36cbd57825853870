/*
 * Builds PrimaryDatabaseSyncManager objects for Dagger from a provider of the primary database and
 * one of the API client wrapper. create and the constructor only keep the providers, and
 * newInstance lets callers that already hold both values build a manager without them.
 */
package com.brabefen.luna.db.sync;

import com.brabefen.db.PrimaryDatabase;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class PrimaryDatabaseSyncManager_Factory implements Factory<PrimaryDatabaseSyncManager> {
  public final Provider<PrimaryDatabase> databaseProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public PrimaryDatabaseSyncManager_Factory(Provider<PrimaryDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    this.databaseProvider = databaseProvider;
    this.clientWrapperProvider = clientWrapperProvider;
  }

  @Override
  public PrimaryDatabaseSyncManager get() {
    // Both providers are asked again on every get, database first, so sharing of the database or
    // client depends on how those providers are scoped.
    return newInstance(databaseProvider.get(), clientWrapperProvider.get());
  }

  public static PrimaryDatabaseSyncManager_Factory create(Provider<PrimaryDatabase> databaseProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    return new PrimaryDatabaseSyncManager_Factory(databaseProvider, clientWrapperProvider);
  }

  public static PrimaryDatabaseSyncManager newInstance(PrimaryDatabase database,
      BrabeFenAPIClientWrapper clientWrapper) {
    return new PrimaryDatabaseSyncManager(database, clientWrapper);
  }
}

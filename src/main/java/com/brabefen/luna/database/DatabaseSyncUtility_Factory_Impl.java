/*
 * Adapts DatabaseSyncUtility_Factory to the DatabaseSyncUtility.Factory interface that callers
 * depend on, forwarding each create(dispatcher) to the delegate's get. Both static methods wrap a
 * new adapter in InstanceFactory, one typed as Dagger's Provider and one as javax.inject.Provider.
 * The resulting provider returns that same adapter on every lookup.
 */
package com.brabefen.luna.database;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DatabaseSyncUtility_Factory_Impl implements DatabaseSyncUtility.Factory {
  public final DatabaseSyncUtility_Factory delegateFactory;

  public DatabaseSyncUtility_Factory_Impl(DatabaseSyncUtility_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DatabaseSyncUtility create(CoroutineDispatcher dispatcher) {
    return delegateFactory.get(dispatcher);
  }

  public static Provider<DatabaseSyncUtility.Factory> createFactoryProvider(
      DatabaseSyncUtility_Factory delegateFactory) {
    return InstanceFactory.create(new DatabaseSyncUtility_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<DatabaseSyncUtility.Factory> create(
      DatabaseSyncUtility_Factory delegateFactory) {
    return InstanceFactory.create(new DatabaseSyncUtility_Factory_Impl(delegateFactory));
  }
}

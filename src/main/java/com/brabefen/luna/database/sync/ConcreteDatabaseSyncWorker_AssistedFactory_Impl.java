/*
 * Implements the ConcreteDatabaseSyncWorker assisted factory by passing each create call on to
 * ConcreteDatabaseSyncWorker_Factory. That factory adds the injected I/O dispatcher to the
 * caller's Context and WorkerParameters. The static methods wrap one new instance in a provider,
 * and the dependency graph hands that instance out.
 */
package com.brabefen.luna.database.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ConcreteDatabaseSyncWorker_AssistedFactory_Impl implements ConcreteDatabaseSyncWorker_AssistedFactory {
  public final ConcreteDatabaseSyncWorker_Factory workerFactory;

  public ConcreteDatabaseSyncWorker_AssistedFactory_Impl(ConcreteDatabaseSyncWorker_Factory workerFactory) {
    this.workerFactory = workerFactory;
  }

  @Override
  public ConcreteDatabaseSyncWorker create(Context context, WorkerParameters workerParams) {
    // Builds a new worker on every call, and no worker is cached. The dispatcher is fetched from
    // its provider at this point, not when this object was built.
    return workerFactory.get(context, workerParams);
  }

  public static javax.inject.Provider<ConcreteDatabaseSyncWorker_AssistedFactory> create(
      ConcreteDatabaseSyncWorker_Factory workerFactory) {
    // InstanceFactory.create returns a provider that yields this same instance each time it is
    // asked.
    return InstanceFactory.create(new ConcreteDatabaseSyncWorker_AssistedFactory_Impl(workerFactory));
  }

  /**
   * Wraps the instance the same way as create, but returns Dagger's internal Provider type instead
   * of javax.inject.Provider.
   */
  public static Provider<ConcreteDatabaseSyncWorker_AssistedFactory> createFactoryProvider(
      ConcreteDatabaseSyncWorker_Factory workerFactory) {
    return InstanceFactory.create(new ConcreteDatabaseSyncWorker_AssistedFactory_Impl(workerFactory));
  }
}

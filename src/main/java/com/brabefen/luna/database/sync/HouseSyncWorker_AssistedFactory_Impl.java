/*
 * Implements the HouseSyncWorker assisted factory by passing each create call on to
 * HouseSyncWorker_Factory, which supplies the I/O dispatcher. The static methods wrap a single new
 * instance in a provider for the dependency graph.
 */
package com.brabefen.luna.database.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class HouseSyncWorker_AssistedFactory_Impl implements HouseSyncWorker_AssistedFactory {
  public final HouseSyncWorker_Factory workerFactory;

  public HouseSyncWorker_AssistedFactory_Impl(HouseSyncWorker_Factory workerFactory) {
    this.workerFactory = workerFactory;
  }

  @Override
  public HouseSyncWorker create(Context context, WorkerParameters workerParams) {
    // Each call builds a fresh worker from the caller's context and parameters. Nothing is reused
    // between calls.
    return workerFactory.get(context, workerParams);
  }

  public static javax.inject.Provider<HouseSyncWorker_AssistedFactory> create(
      HouseSyncWorker_Factory workerFactory) {
    // The returned provider yields this one instance every time.
    return InstanceFactory.create(new HouseSyncWorker_AssistedFactory_Impl(workerFactory));
  }

  /**
   * Wraps the instance the same way as create, typed with Dagger's internal Provider.
   */
  public static Provider<HouseSyncWorker_AssistedFactory> createFactoryProvider(
      HouseSyncWorker_Factory workerFactory) {
    return InstanceFactory.create(new HouseSyncWorker_AssistedFactory_Impl(workerFactory));
  }
}

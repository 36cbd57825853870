/*
 * Adds the ConcreteDatabaseSyncWorker assisted factory to the singleton-scoped map of worker
 * factories, keyed by class name. This lets Hilt's worker factory find it when WorkManager asks
 * for this worker.
 */
package com.brabefen.luna.database.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = ConcreteDatabaseSyncWorker.class
)
public interface ConcreteDatabaseSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.brabefen.luna.database.sync.ConcreteDatabaseSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ConcreteDatabaseSyncWorker_AssistedFactory factory);
}

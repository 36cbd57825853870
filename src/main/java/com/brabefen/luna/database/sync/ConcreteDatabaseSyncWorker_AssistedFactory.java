/*
 * Declares the factory type that Hilt's WorkManager support uses to build
 * ConcreteDatabaseSyncWorker objects.
 */
package com.brabefen.luna.database.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ConcreteDatabaseSyncWorker_AssistedFactory extends WorkerAssistedFactory<ConcreteDatabaseSyncWorker> {
}

/*
 * Binds the HouseSyncWorker assisted factory into the application-wide map of worker factories,
 * keyed by the worker's fully qualified class name.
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
    topLevelClass = HouseSyncWorker.class
)
public interface HouseSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.brabefen.luna.database.sync.HouseSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(HouseSyncWorker_AssistedFactory factory);
}

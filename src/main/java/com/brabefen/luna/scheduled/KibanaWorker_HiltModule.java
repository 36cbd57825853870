/*
 * Registers the KibanaWorker assisted factory in the singleton component's map of worker
 * factories. The map key is the worker's fully qualified class name, so the factory can be looked
 * up by that name.
 */
package com.brabefen.luna.scheduled;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = KibanaWorker.class
)
public interface KibanaWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.brabefen.luna.scheduled.KibanaWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(KibanaWorker_AssistedFactory factory);
}

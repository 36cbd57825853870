/*
 * Registers the worker's assisted factory in Hilt's worker-factory map, keyed by the worker's
 * fully qualified class name, so TokenRegistrationWorker can be created by that name.
 */
package com.brabefen.luna.system.notifications;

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
    topLevelClass = TokenRegistrationWorker.class
)
public interface TokenRegistrationWorker_HiltModule {
  /**
   * The key must equal TokenRegistrationWorker's fully qualified class name, because that name is
   * the key used to find the factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.brabefen.luna.system.notifications.TokenRegistrationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      TokenRegistrationWorker_AssistedFactory factory);
}

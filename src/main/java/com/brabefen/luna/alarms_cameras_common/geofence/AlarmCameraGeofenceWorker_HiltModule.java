/*
 * Registers the worker's assisted factory in the singleton-scoped map of worker factories, keyed
 * by the worker's fully qualified class name, so a Hilt worker factory can find it by the class
 * name WorkManager passes in.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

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
    topLevelClass = AlarmCameraGeofenceWorker.class
)
public interface AlarmCameraGeofenceWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.brabefen.luna.alarms_cameras_common.geofence.AlarmCameraGeofenceWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      AlarmCameraGeofenceWorker_AssistedFactory factory);
}

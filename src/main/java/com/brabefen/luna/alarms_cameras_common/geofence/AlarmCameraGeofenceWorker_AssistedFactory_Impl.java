/*
 * Implements the worker's assisted factory by forwarding each create call to
 * AlarmCameraGeofenceWorker_Factory, which combines the run-time Context and WorkerParameters with
 * the injected repositories. The static helpers wrap one new instance in an InstanceFactory, so
 * every get on the returned provider hands back that same factory object.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlarmCameraGeofenceWorker_AssistedFactory_Impl implements AlarmCameraGeofenceWorker_AssistedFactory {
  public final AlarmCameraGeofenceWorker_Factory delegateFactory;

  public AlarmCameraGeofenceWorker_AssistedFactory_Impl(
      AlarmCameraGeofenceWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AlarmCameraGeofenceWorker create(Context context, WorkerParameters parameters) {
    // Context and parameters arrive from WorkManager when the job starts; the delegate supplies
    // the repositories.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<AlarmCameraGeofenceWorker_AssistedFactory> createFactoryProvider(
      AlarmCameraGeofenceWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmCameraGeofenceWorker_AssistedFactory_Impl(delegateFactory));
  }

  // Builds the same wrapper as createFactoryProvider, only typed as javax.inject.Provider.
  public static javax.inject.Provider<AlarmCameraGeofenceWorker_AssistedFactory> create(
      AlarmCameraGeofenceWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AlarmCameraGeofenceWorker_AssistedFactory_Impl(delegateFactory));
  }
}

/*
 * Builds AlarmCameraGeofenceWorker instances by combining the two values known only when
 * WorkManager starts a job, the Context and WorkerParameters, with three repositories taken from
 * injected providers. get pulls a value from each provider on every call and passes everything to
 * newInstance, which calls the worker constructor. Whether two workers share a repository instance
 * depends on how those providers are scoped.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.brabefen.luna.alarms.data.AlarmRepository;
import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AlarmCameraGeofenceWorker_Factory {
  public final Provider<GeoFenceRepository> geoFenceRepositoryProvider;

  public final Provider<AlarmRepository> alarmRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public AlarmCameraGeofenceWorker_Factory(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.geoFenceRepositoryProvider = geoFenceRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  // Provider values are passed in newInstance's parameter order: geofence, alarm, then doorbell
  // repository; reordering the providers would hand the constructor the wrong argument.
  public AlarmCameraGeofenceWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, geoFenceRepositoryProvider.get(), alarmRepositoryProvider.get(), doorbellRepositoryProvider.get());
  }

  public static AlarmCameraGeofenceWorker_Factory create(
      Provider<GeoFenceRepository> geoFenceRepositoryProvider,
      Provider<AlarmRepository> alarmRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new AlarmCameraGeofenceWorker_Factory(geoFenceRepositoryProvider, alarmRepositoryProvider, doorbellRepositoryProvider);
  }

  // Direct constructor call, usable without providers when every dependency is already at hand.
  public static AlarmCameraGeofenceWorker newInstance(Context context, WorkerParameters params,
      GeoFenceRepository geoFenceRepository, AlarmRepository alarmRepository,
      DoorbellRepository doorbellRepository) {
    return new AlarmCameraGeofenceWorker(context, params, geoFenceRepository, alarmRepository, doorbellRepository);
  }
}

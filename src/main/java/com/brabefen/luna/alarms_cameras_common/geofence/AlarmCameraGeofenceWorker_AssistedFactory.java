/*
 * Assisted factory through which Hilt's WorkManager support creates AlarmCameraGeofenceWorker from
 * a Context and WorkerParameters.
 */
package com.brabefen.luna.alarms_cameras_common.geofence;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AlarmCameraGeofenceWorker_AssistedFactory extends WorkerAssistedFactory<AlarmCameraGeofenceWorker> {
}

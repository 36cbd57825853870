package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity

import kotlinx.coroutines.flow.FlowCollector

class DoorbellModeGeofenceCollector<T>(
    private val collector: FlowCollector<DoorbellModeGeoFenceActionEntity>,
    private val model: CameraSettingsViewModel
): FlowCollector<T> {
    // A missing action falls back to the view model's default one.
    override suspend fun emit(value: T) {
        // Values must be a DoorbellModeGeoFenceActionEntity or null, or the cast throws.
        collector.emit(value as DoorbellModeGeoFenceActionEntity? ?: model.defaultDoorbellGeofence)
    }
}

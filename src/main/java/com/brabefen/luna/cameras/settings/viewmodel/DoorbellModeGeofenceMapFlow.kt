package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Typed view over an untyped flow. Each collect re-collects the upstream through a fresh
 * DoorbellModeGeofenceCollector.
 */
internal class DoorbellModeGeofenceMapFlow(private val flow: Flow<Any?>, private val model: CameraSettingsViewModel) : Flow<DoorbellModeGeoFenceActionEntity> {
    override suspend fun collect(collector: FlowCollector<DoorbellModeGeoFenceActionEntity>) {
        flow.collect(DoorbellModeGeofenceCollector(collector, model))
    }
}

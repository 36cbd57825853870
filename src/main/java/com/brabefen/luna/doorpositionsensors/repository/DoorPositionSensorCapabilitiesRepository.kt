/*
 * Fetches one door position sensor's capabilities from the server and keeps only the dps part of
 * the generic device-capabilities reply. A wrapper failure is passed on as a new Throwable that
 * carries only the original localized message.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorCapabilitiesResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class DoorPositionSensorCapabilitiesRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
){

    companion object {
        const val DPS_IDENTIFIER = "dps"
    }


    suspend fun getDoorPositionSensorCapabilities(dpsId: String): AuResult<DoorPositionSensorCapabilitiesResponse> {
        // The wrapper receives an immutable copy of these two query parameters.
        val params = mutableMapOf("deviceType" to DPS_IDENTIFIER, "deviceID" to dpsId)
        return when (val deviceCapabilitiesServiceResult = brabeFenAPIClientWrapper.getDeviceCapabilitiesSuspendedV2(params.toMap())) {
            is AuResult.Success -> {
                // A Success without a dps section is still turned into a Failure, so callers never
                // receive a null value.
                deviceCapabilitiesServiceResult.value.dps?.let{ doorPositionSensorCapabilities ->
                    AuResult.Success(doorPositionSensorCapabilities)
                } ?: AuResult.Failure(Error("DoorPositionSensorCapabilitiesResponse is null from Server "))}
            is AuResult.Failure -> AuResult.Failure(Throwable(deviceCapabilitiesServiceResult.error.localizedMessage))
            else -> AuResult.Failure(Throwable("Unknown Error"))
        }
    }
}

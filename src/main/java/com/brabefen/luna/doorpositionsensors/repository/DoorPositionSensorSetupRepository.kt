/*
 * Exposes door position sensor setup calls as suspend functions, each passing its arguments
 * unchanged to the injected API client wrapper and returning that wrapper's AuResult as is. No
 * state is kept between calls, so they can run in any order, but only from a coroutine.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorFirmwareUpdateResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorOfflineKeyResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorSettings
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The wrapper comes from dependency injection and is the only collaborator; nothing here
 * validates, caches or retries.
 */
class DoorPositionSensorSetupRepository @Inject constructor(private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper) {

    suspend fun associateDoorPositionSensorWithDevice(lockID: String, serialNumber: String, houseID: String,
                                                      location: String, settings: DoorPositionSensorSettings): AuResult<DoorPositionSensorResponse> {
        return brabeFenAPIClientWrapper.associateDoorPositionSensorWithDevice(lockID, serialNumber, houseID, location, settings)
    }

    suspend fun getDoorPositionSensorOfflineKey(dpsID: String) : AuResult<DoorPositionSensorOfflineKeyResponse> {
        return brabeFenAPIClientWrapper.getDoorPositionSensorOfflineKey(dpsID)
    }

    suspend fun removeDoorPositionSensor(dpsID: String) : AuResult<Unit> {
        return brabeFenAPIClientWrapper.removeDoorPositionSensor(dpsID)
    }

    /**
     * Forwards the sensor ID and version to the wrapper's firmware update check and returns its
     * result.
     */
    suspend fun updateDoorPositionSensorFirmwareVersion(dpsID: String, version: String): AuResult<DoorPositionSensorFirmwareUpdateResponse>{
        return brabeFenAPIClientWrapper.checkForDoorPositionSensorFirmwareUpdate(dpsID, version)
    }

    companion object {
        /**
         * Logger named by the class's simple name, not its fully qualified name.
         */
        val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorSetupRepository::class.java.simpleName)
    }
}

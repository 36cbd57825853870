/*
 * Wraps the server calls for door position sensor firmware: checking whether an update exists for
 * a sensor at a given version, and downloading that firmware as a raw ResponseBody. Both suspend
 * functions pass straight through to the API wrapper and return its AuResult unchanged. The Async
 * variant runs the same update check inside an RxJava Single for callers that do not use
 * coroutines.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorFirmwareUpdateResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.ResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DoorPositionSensorFirmwareUpdateRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(DoorPositionSensorFirmwareUpdateRepository::class.simpleName)
    }

    suspend fun checkForDoorPositionSensorFirmwareUpdate(
        dpsID: String,
        version: String
    ): AuResult<DoorPositionSensorFirmwareUpdateResponse> {
        return brabeFenAPIClientWrapper.checkForDoorPositionSensorFirmwareUpdate(
            dpsID,
            version
        )
    }

    fun checkForDoorPositionSensorFirmwareUpdateAsync(
        dpsID: String,
        version: String
    ): Single<AuResult<DoorPositionSensorFirmwareUpdateResponse>> {
        // rxSingle only starts the coroutine on subscription, so each subscribe sends a fresh
        // request to the server.
        return rxSingle { checkForDoorPositionSensorFirmwareUpdate(dpsID, version) }
    }

    suspend fun getDoorPositionSensorFirmwareBinary(
        dpsID: String,
        version: String
    ): AuResult<ResponseBody> {
        return brabeFenAPIClientWrapper.getDoorPositionSensorFirmwareBinary(
            dpsID,
            version
        )
    }

}

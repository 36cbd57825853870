/*
 * Wraps the API client for the two remote factory reset calls. getRemoteFactoryStatus passes the
 * client's status list through unchanged. sendRemoteFactoryResetRequest builds a Gson JSON body
 * from the device type, serial number and scanned lock ids before sending it.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.quabevan.network.ApiResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class RemoteFactoryResetRepository(val apiClientWrapper: BrabeFenAPIClientWrapper) {

    suspend fun getRemoteFactoryStatus(): ApiResponse<List<FactoryResetStatusResponse>> {
        return apiClientWrapper.remoteFactoryReset()
    }

    suspend fun sendRemoteFactoryResetRequest(
        deviceType: String,
        serialNumber: String,
        scannedLockIds: ArrayList<String>
    ): ApiResponse<Unit> {
        // Presized to the id count. Ids keep their scanned order, and an empty list yields an
        // empty array.
        val lockJsonArray = JsonArray(scannedLockIds.size).apply {
            scannedLockIds.forEach { add(it) }
        }
        // For example, type t, serial s and ids a, b give
        // {"deviceType":"t","serialNumber":"s","lockIDs":["a","b"]}.
        val requestBody = JsonObject().apply {
            addProperty(DEVICE_TYPE_STRING, deviceType)
            addProperty(SERIAL_NUMBER_STRING, serialNumber)
            add(LOCK_IDS, lockJsonArray)
        }
        return apiClientWrapper.sendRemoteFactoryResetRequest(
            requestBody = requestBody
        )
    }

    companion object {
        /**
         * These are the JSON field names written into the request body, so renaming them changes
         * what is sent.
         */
        const val DEVICE_TYPE_STRING = "deviceType"
        const val SERIAL_NUMBER_STRING = "serialNumber"
        const val LOCK_IDS = "lockIDs"
    }

}

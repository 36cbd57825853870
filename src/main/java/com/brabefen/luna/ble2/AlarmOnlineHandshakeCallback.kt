/*
 * Runs the network half of a two-step BLE encryption handshake by passing each step to the alarm
 * repository for a device serial number. The first step sends two random numbers and returns a
 * packet string. The second step sends a response string and returns a session key. A result that
 * is not Success becomes an IllegalStateException, so callers see failure as a thrown error.
 */
package com.brabefen.luna.ble2

import com.brabefen.ble2.BrabeFenEncryptionV2
import com.brabefen.luna.Injector
import com.brabefen.luna.alarms.data.dto.InitiateBLECommunicationRequest
import com.brabefen.luna.alarms.data.dto.SessionKeyRequest
import com.brabefen.luna.utils.AuResult

object AlarmOnlineHandshakeCallback : BrabeFenEncryptionV2.HttpInterface {
    /**
     * Resolved once, when the object first initializes, and shared by both handshake steps.
     */
    val repository = Injector.appEntryPoint.alarmRepository()

    override suspend fun beginSecureConnection(deviceSerialNumber: String, mRand1: Int, mRand2: Int): String {
        val bleCommunicationResponse = repository.initiateBLECommunication(
            InitiateBLECommunicationRequest(mRand1, mRand2),
            deviceSerialNumber
        )

        if (bleCommunicationResponse is AuResult.Success) {
            return bleCommunicationResponse.value.packet
        } else {
            throw IllegalStateException("Failed to begin secure connection")
        }
    }

    override suspend fun finalizeSecureConnection(deviceSerialNumber: String, responseBytes: String): String {
        val sessionKeyResponse = repository.getSessionKey(
            SessionKeyRequest(responseBytes),
            deviceSerialNumber
        )

        if (sessionKeyResponse is AuResult.Success) {
            return sessionKeyResponse.value.sessionKey
        } else {
            throw IllegalStateException("Failed to retrieve session key")
        }
    }
}

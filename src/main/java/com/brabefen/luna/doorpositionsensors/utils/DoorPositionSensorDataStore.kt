/*
 * Persists a "first time after pairing" flag for each serial number in a private shared
 * preferences file. The setter and getter derive the same key through buildKey, so a value written
 * for one serial number is read back only for that serial. Every read and write is logged at debug
 * level.
 */
package com.brabefen.luna.doorpositionsensors.utils

import android.content.Context
import android.content.SharedPreferences

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Stores per-device flags in shared preferences, keyed by the device serial number.
 */
class DoorPositionSensorDataStore(
    context: Context
) {

    /**
     * Every instance opens the same named preferences file, so separate instances see the same
     * stored flags.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("DoorPositionSensorDataStore", Context.MODE_PRIVATE)

    fun setIsFirstTimeAfterPairing(serialNumber: String, isFirstTimeAfterPairing: Boolean) {
        val key = buildKey("isFirstTimeAfterPairing", serialNumber)
        logger.debug("put: $key=$isFirstTimeAfterPairing")
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate read returns the new value.
        preferences.edit().putBoolean(key, isFirstTimeAfterPairing).apply()
    }

    fun isFirstTimeAfterPairing(serialNumber: String): Boolean {
        val key = buildKey("isFirstTimeAfterPairing", serialNumber)
        // A serial number that was never set reads as false.
        val isFirstTimeAfterPairing = preferences.getBoolean(key, false)
        logger.debug("get: $key=$isFirstTimeAfterPairing")
        return isFirstTimeAfterPairing
    }

    /**
     * For serial ABC123, buildKey gives "isFirstTimeAfterPairing-ABC123"; the fixed prefix keeps
     * keys for different serials distinct.
     */
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DoorPositionSensorDataStore::class.java.simpleName)

        /**
         * Builds a preference key for the given device serial number.
         */
        private fun buildKey(generalKey: String, serialNumber: String) =
            "$generalKey-$serialNumber"
    }
}

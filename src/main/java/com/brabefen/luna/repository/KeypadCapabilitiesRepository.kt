/*
 * Fetches keypad capabilities from the server, turns each API outcome into an AuResult, and keeps
 * the results both in the database through the DAO and in an in-memory map keyed by keypad serial
 * number. At construction, a background coroutine loads every stored row into that map. Reads such
 * as getKeypadCapabilities and isPandoraDevice look only at the map. Updates go from fetch to a
 * new entity to saveAndCache, which writes the DAO and then refreshes the map entry under the
 * mutex. The Rx methods expose the suspend functions as Single for Java callers.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity
import com.brabefen.luna.database.devices.KeypadCapablitiesDao
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.KeypadCapabilitiesResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.keypad.model.KeypadSettingsVersion
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.LoggerFactory

class KeypadCapabilitiesRepository @Inject constructor(
    private val keypadCapabilitiesDao: KeypadCapablitiesDao,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    companion object {
        private val logger = LoggerFactory.getLogger(KeypadCapabilitiesRepository::class.java.simpleName)
        const val KEYPAD_IDENTIFIER = "keypad"
    }

    /**
     * Held by saveAndCache and deleteKeypadCapabilities so that each DAO write and its matching
     * map change happen together, with no other save or delete in between.
     */
    private val mutex = Mutex() // protect cache from updates

    /**
     * Keyed by keypad serial number. The init block replaces the whole map; after that, entries
     * are added and removed in place.
     */
    private var keypadCapabilitiesCache: MutableMap<String, KeypadCapabilitiesEntity> = mutableMapOf()

    init {
        // The load runs on the IO dispatcher and the constructor does not wait for it, so a lookup
        // made right after construction can find no entry until the load finishes.
        GlobalScope.launch(Dispatchers.IO) {
            // associateBy keeps the last row for a serial that appears more than once.
            keypadCapabilitiesCache =
                keypadCapabilitiesDao.getAllKeypadCapabilities().associateBy { it.keypadSerialNumber }.toMutableMap()
        }
    }

    fun fetchCapabilities(capabilitiesInput: CapabilitiesInput): AuResult<KeypadCapabilitiesResponse> {
        val apiResult = brabeFenAPIClientWrapper.getDeviceCapabilities(capabilitiesInput)
        return when (apiResult) {
            is ApiSuccessResponse -> {
                // The body is cast without a check, so a body of any other type throws
                // ClassCastException rather than returning a Failure.
                val keypadCapabilities = (apiResult.body as DeviceCapabilitiesResponse).keypad
                if (keypadCapabilities != null) {
                    AuResult.Success(keypadCapabilities)
                } else {
                    AuResult.Failure(
                        Error("KeypadCapabilitiesResponse is null from Server ")
                    )
                }
            }
            is ApiErrorResponse -> {
                // When the error or its message is null, the Failure carries a Throwable with a
                // null message.
                AuResult.Failure(Throwable(apiResult.error?.localizedMessage))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Throwable("apiResult is Empty "))
            }
        }
    }

    fun fetchCapabilitiesBySerial(keypadSerialNumber: String): AuResult<KeypadCapabilitiesResponse> {
        // Builds a request with the "keypad" device type and the given serial, then reuses the
        // general fetch path.
        val capabilitiesInput = CapabilitiesInput(KEYPAD_IDENTIFIER, serialNumber = keypadSerialNumber)
        return fetchCapabilities(capabilitiesInput)
    }

    suspend fun saveAndCache(keypadCapabilitiesEntity: KeypadCapabilitiesEntity?, keypadSerialNumber: String) {
        // A null entity means the stored capabilities should be removed, so it becomes a delete.
        // That delete takes the mutex itself.
        keypadCapabilitiesEntity ?: let {
            deleteKeypadCapabilities(keypadSerialNumber)
            return
        }
        mutex.withLock {
            keypadCapabilitiesDao.saveKeypadCapabilities(keypadCapabilitiesEntity)
            // The map gets the row read back from the DAO, not the object that was passed in, so
            // the cache matches what was stored.
            keypadCapabilitiesCache[keypadSerialNumber] =
                keypadCapabilitiesDao.getKeypadCapabilities(keypadSerialNumber)
        }
    }

    suspend fun deleteKeypadCapabilities(keypadSerialNumber: String) {
        mutex.withLock {
            // The map is checked first: when the serial has no cached entry, the method returns
            // and the DAO is not called.
            val keypadCapabilities = keypadCapabilitiesCache.remove(keypadSerialNumber) ?: return
            keypadCapabilitiesDao.deleteKeypadCapabilities(keypadCapabilities)
        }
    }

    @Deprecated("delete keypad capability for java code",
        ReplaceWith(expression = "rxSingle { deleteKeypadCapabilities(keypadSerialNumber) }",
            imports = arrayOf("kotlinx.coroutines.rx2.rxSingle"))
    )
    fun deleteKeypadCapabilitiesRx(keypadSerialNumber: String): Single<Unit> {
        return rxSingle {
            deleteKeypadCapabilities(keypadSerialNumber)
        }
    }

    fun getKeypadCapabilities(keypadSerialNumber: String?): AuResult<KeypadCapabilitiesEntity> {
        // A null or empty serial fails at once, without a map lookup.
        if (keypadSerialNumber.isNullOrEmpty()) {
            val illegalStateException = IllegalStateException("Keypad Serial Number is null ")
            return AuResult.Failure(illegalStateException)
        }
        // Only the in-memory map is read. Neither the database nor the server is queried here.
        return keypadCapabilitiesCache[keypadSerialNumber]?.let { AuResult.Success(it) }
            ?: AuResult.Failure(Throwable("Keypad Capabilities is null in the database"))
    }

    suspend fun getKeypadCapabilitiesAndUpdate(keypadSerialNumber: String): AuResult<KeypadCapabilitiesEntity> {
        val fetchCapabilities = fetchCapabilitiesBySerial(keypadSerialNumber)
        when (fetchCapabilities) {
            is AuResult.Failure -> {
                // Only the original error's message is kept; the original Throwable is not
                // attached as a cause.
                val failureMessage = "Keypad Capabilities is null due to ${fetchCapabilities.error.localizedMessage}"
                return AuResult.Failure(Throwable(failureMessage))
            }
            is AuResult.Success -> {
                // Store the fetched capabilities in the database and the local cache
                val keypadCapabilities =
                    KeypadCapabilitiesEntity(
                        keypadSerialNumber,
                        fetchCapabilities.value
                    )
                // Stored under the same serial that was used for the request.
                saveAndCache(keypadCapabilities, keypadSerialNumber)
                return AuResult.Success(keypadCapabilities)
            }
        }
    }

    @Deprecated("update keypad capability for java code",
        ReplaceWith(expression = "rxSingle { getKeypadCapabilitiesAndUpdate(keypadSerialNumber) }",
            imports = arrayOf("kotlinx.coroutines.rx2.rxSingle"))
    )
    fun getKeypadCapabilitiesAndUpdateRx(keypadSerialNumber: String): Single<AuResult<KeypadCapabilitiesEntity>> {
        return rxSingle { getKeypadCapabilitiesAndUpdate(keypadSerialNumber) }
    }

    fun getKeypadCapabilitiesRx(keypadSerialNumber: String): Single<AuResult<KeypadCapabilitiesEntity>> {
        // Wraps a map lookup only; no network request is made.
        return rxSingle { getKeypadCapabilities(keypadSerialNumber) }
    }

    fun isPandoraDevice(serial: String): Boolean {
        return when (val capabilities = getKeypadCapabilities(serial)) {
            is AuResult.Failure -> {
                // Any lookup failure, including a serial that has not been cached yet, logs an
                // error and reports false.
                logger.error("get keypad capabilities error ${capabilities.error}")
                false
            }
            is AuResult.Success -> {
                // True only when the cached settingsVersion equals the PANDORA value.
                KeypadSettingsVersion.PANDORA.value == capabilities.value.settingsVersion
            }
        }
    }

     /**
      * Works like the serial-based overload, but takes a full request whose serial may be null.
      */
     suspend fun getKeypadCapabilitiesAndUpdate(capabilitiesInput: CapabilitiesInput): AuResult<KeypadCapabilitiesEntity> {
        val fetchCapabilities = fetchCapabilities(capabilitiesInput)
        when (fetchCapabilities) {
            is AuResult.Failure -> {
                val failureMessage = "Keypad Capabilities is null due to ${fetchCapabilities.error.localizedMessage}"
                return AuResult.Failure(Throwable(failureMessage))
            }
            is AuResult.Success -> {
                // Store the fetched capabilities in the database and the local cache
                val keypadCapabilities =
                    KeypadCapabilitiesEntity(
                        capabilitiesInput.serialNumber ?: "",
                        fetchCapabilities.value
                    )
                // The entity is saved and cached only when the request has a serial. Otherwise it
                // is returned as Success without being stored.
                capabilitiesInput.serialNumber?.let {
                    saveAndCache(keypadCapabilities, it)
                }
                return AuResult.Success(keypadCapabilities)
            }
        }
    }
}

/*
 * Keeps firmware-update bookkeeping for alarms in a shared preferences DataStore and exposes it as
 * flows. Three keys hold whether an update is available, when the last check ran, and whether an
 * update has started. Each flow maps the store's data to one key, defaulting to false or 0.
 * checkForFirmwareUpdates gates on shouldCheckForFirmwareUpdate and a non-blank id. It then calls
 * fetchFirmwareUpdateStatus, which queries the repository and writes the availability flag and the
 * check time.
 */
package com.brabefen.luna.alarms

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AlarmDataStoreViewModel @Inject constructor(
    private val repository: AlarmRepository,
): ViewModel() {
    private val logger = LoggerFactory.getLogger(AlarmDataStoreViewModel::class.java)
    // Define keys for the preferences
    private val firmwareUpdateAvailableKey = booleanPreferencesKey("firmwareUpdateAvailable")
    /**
     * Stored as epoch milliseconds; the default of 0 is the epoch itself, so a store that has
     * never been checked always reads as more than six hours old.
     */
    private val lastCheckTimestampKey = longPreferencesKey("lastCheckTimestamp")
    private val firmwareUpdateStartedKey = booleanPreferencesKey("firmwareUpdateStarted")

    // Flows to observe DataStore values
    val firmwareUpdateAvailableFlow: Flow<Boolean> = AlarmDataStore.dataStoreManager.alarmDataStore.data
        .map { preferences ->
            preferences[firmwareUpdateAvailableKey] ?: false
        }

    val lastCheckTimestampFlow: Flow<Long> = AlarmDataStore.dataStoreManager.alarmDataStore.data
        .map {
            preferences ->
            preferences[lastCheckTimestampKey] ?: 0L
        }

    val firmwareUpdateStartedFlow: Flow<Boolean> = AlarmDataStore.dataStoreManager.alarmDataStore.data
        .map { preferences ->
            preferences[firmwareUpdateStartedKey] ?: false
        }

    /**
     * Returns the availability flag read back from the store after the check. If the repository
     * fails or anything throws, the flag keeps whatever value it held before.
     */
    suspend fun fetchFirmwareUpdateStatus(alarmId: String): Boolean {
        val availableUpdates = repository.checkFirmwareUpdate(alarmId)
        val operation = OperationType.EVENT
        // Handle the result of the repository call
        try {
            when(availableUpdates) {
                is AuResult.Failure -> {
                    // Handle the error
                    val exception = ViewModelException(operation, availableUpdates.error, DefaultSupplementalErrorCodeMapper(availableUpdates.error), null)
                    logger.error("Error checking available updates for: $alarmId, message: ${exception.message}")
                    // A plain substring match on the message, so any message containing those
                    // three digits logs the extra line.
                    exception.message?.let { message ->
                        if (message.contains("500"))
                            logger.error("A firmware update is likely already in progress...")
                    }
                    ViewModelResult.Failure(exception)
                }
                is AuResult.Success -> {
                    val response = availableUpdates.value
                    // edit suspends until the change is committed, so the read at the end of this
                    // method sees the new value.
                    AlarmDataStore.dataStoreManager.alarmDataStore.edit { preferences ->
                        preferences[firmwareUpdateAvailableKey] = response.updatesAvailable
                    }
                    // Update last check timestamp
                    setLastCheckTimestamp(System.currentTimeMillis())
                    // If there are no updates, we can set the update started to false
                    if (!response.updatesAvailable) {
                        // setFirmwareUpdateStarted launches its own coroutine, so this write may
                        // not have landed when this method returns.
                        setFirmwareUpdateStarted(false)
                    }
                    ViewModelResult.Success(operationType = operation, value = Unit, tag = null)
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from the DataStore edits as well as the repository path;
            // execution then still falls through to reading the stored flag.
            val exception =
                ViewModelException(operation, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error checking available updates for: $alarmId, message: ${exception.message}")
            exception.message?.let { message ->
                if (message.contains("500"))
                    logger.error("A firmware update is likely already in progress...")
            }
            ViewModelResult.Failure(exception)
        }
        // Return the current state of the firmware update available flag
        return AlarmDataStore.dataStoreManager.alarmDataStore.data.firstOrNull()?.get(firmwareUpdateAvailableKey) ?: false
    }

    /**
     * Each firstOrNull takes a fresh snapshot of the store. A started update returns true whatever
     * the elapsed time. Otherwise the comparison is strict: a check 7 hours ago gives true, and
     * one exactly 6 hours ago gives false.
     */
    suspend fun shouldCheckForFirmwareUpdate(): Boolean {
        // Check if a firmware update has already started
        val updateStarted = AlarmDataStore.dataStoreManager.alarmDataStore.data.firstOrNull()?.get(firmwareUpdateStartedKey) ?: false
        val lastCheckTimestamp = AlarmDataStore.dataStoreManager.alarmDataStore.data.firstOrNull()?.get(lastCheckTimestampKey) ?: 0L
        // If the device clock is behind the stored timestamp, the duration is negative and the
        // time test yields false.
        val lastCheckDuration = Duration.between(
            Instant.ofEpochMilli(lastCheckTimestamp),
            Instant.now()
        )
        // If an update has already started, always check again
        if (updateStarted) {
            logger.info("Firmware update already in progress")
            return true
        }
        logger.info("Should check for firmware update?: ${lastCheckDuration > Duration.ofHours(6)}")
        // Only check for updates if the last check was more than 6 hours ago
        return lastCheckDuration > Duration.ofHours(6)
    }

    suspend fun setLastCheckTimestamp(timestamp: Long) {
        AlarmDataStore.dataStoreManager.alarmDataStore.edit { preferences ->
            preferences[lastCheckTimestampKey] = timestamp
        }
    }

    /**
     * Writes in a coroutine tied to viewModelScope, so the caller does not wait for the write, and
     * clearing the ViewModel can cancel it before it runs.
     */
    fun setFirmwareUpdateAvailable(available: Boolean) {
        viewModelScope.launch {
            AlarmDataStore.dataStoreManager.alarmDataStore.edit { preferences ->
                preferences[firmwareUpdateAvailableKey] = available
            }
        }
    }

    fun setFirmwareUpdateStarted(started: Boolean) {
        viewModelScope.launch {
            AlarmDataStore.dataStoreManager.alarmDataStore.edit { preferences ->
                preferences[firmwareUpdateStartedKey] = started
            }
        }
    }

    /**
     * The gate runs before the id test, so the store is read even for a blank id. A skipped call
     * leaves the timestamp unchanged, so the next call evaluates the gate again.
     */
    suspend fun checkForFirmwareUpdates(alarmId: String) {
        if (!shouldCheckForFirmwareUpdate()) return
        if (alarmId.isBlank()) return
        fetchFirmwareUpdateStatus(alarmId)
    }
}

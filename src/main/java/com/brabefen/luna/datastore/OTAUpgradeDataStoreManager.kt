/*
 * Keeps two string sets in one Preferences DataStore: ids of upgradable devices, and JSON-encoded
 * entries that record ignored firmware updates. Each suspend method reads or rewrites a whole set
 * inside one edit transaction, and each Rx variant wraps its suspend call in a Single for RxJava
 * callers. Ignore entries are written by addToIgnoreList, then decoded by ignoreInfoFlow, which
 * shouldIgnoreFirmwareUpdate checks against an expiry window.
 */
package com.brabefen.luna.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.brabefen.luna.model.ota.FirmwareUpdateIgnoreInfo
import com.brabefen.luna.utils.ktserialization.JsonUtil
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.time.Duration

@Singleton
class OTAUpgradeDataStoreManager @Inject constructor(
    @Named("ota_upgrade_list") val dataStore: DataStore<Preferences>
) {
    companion object {
        private val upgradableIdsKey = stringSetPreferencesKey("ota_upgrade_list")
        private val ignoreListKey = stringSetPreferencesKey("firmware_update_ignore_list")
    }

    suspend fun addDeviceIdToSet(deviceId: String) {
        dataStore.edit { preferences ->
            val currentSet = preferences[upgradableIdsKey] ?: emptySet()
            // Set addition keeps a single copy, so adding an id that is already stored leaves the
            // set unchanged.
            preferences[upgradableIdsKey] = currentSet + deviceId
        }
    }

    fun addDeviceIdToSetRx(deviceId: String): Single<Unit> {
        // The coroutine starts only when the Single is subscribed, so nothing is written before
        // that.
        return rxSingle {
            addDeviceIdToSet(deviceId)
        }
    }

    suspend fun removeDeviceIdFromSet(deviceId: String) {
        dataStore.edit { preferences ->
            val currentSet = preferences[upgradableIdsKey] ?: emptySet()
            // Removing an absent id changes nothing, and an emptied set is still stored under the
            // key.
            preferences[upgradableIdsKey] = currentSet - deviceId
        }
    }

    fun removeDeviceIdFromSetRx(deviceId: String): Single<Unit> {
        return rxSingle {
            removeDeviceIdFromSet(deviceId)
        }
    }

    suspend fun getUpgradableDeviceIds(): Set<String> {
        // Only the first snapshot is read. If there is no snapshot, or the key is unset, the
        // result is an empty set.
        val preferences = dataStore.data.firstOrNull()
        return preferences?.get(upgradableIdsKey) ?: emptySet()
    }

    fun getUpgradableDeviceIdsRx(): Single<Set<String>> {
        return rxSingle {
            getUpgradableDeviceIds()
        }
    }

    /**
     * Adds the device id with the associated chip name, firmware version and time to a list of devices which should not be displayed an update available notification
     */
    suspend fun addToIgnoreList(deviceId: String, chipName: String?, version: String?, time: Instant = Clock.System.now()) {
        dataStore.edit { preferences ->
            val currentSet = preferences[ignoreListKey] ?: emptySet()
            val updateIgnoreInfo = FirmwareUpdateIgnoreInfo(deviceId, chipName, version, time)
            val encodedIgnoreInfo = JsonUtil.networkJson.encodeToString<FirmwareUpdateIgnoreInfo>(updateIgnoreInfo)
            // Set entries are compared by their encoded text, which includes the time, so ignoring
            // the same device and version twice stores two entries.
            preferences[ignoreListKey] = currentSet + encodedIgnoreInfo
        }
    }

    private val ignoreInfoFlow: Flow<Collection<FirmwareUpdateIgnoreInfo>> = dataStore.data
        .catch {
            // A failed DataStore read becomes empty preferences, so readers get an empty
            // collection instead of an exception.
            emit(emptyPreferences())
        }
        .map { preferences ->
            val ignoreList = preferences[ignoreListKey]

            ignoreList?.map { encodedIgnoreInfo ->
                JsonUtil.networkJson.decodeFromString<FirmwareUpdateIgnoreInfo>(encodedIgnoreInfo)
            } ?: emptySet()
        }

    /**
     * True when a matching ignore entry exists whose time plus [duration] has not passed [currentTime] yet.
     */
    suspend fun shouldIgnoreFirmwareUpdate(
        deviceId: String,
        chipName: String?,
        version: String?,
        duration: Duration,
        currentTime: Instant = Clock.System.now()
    ): Boolean {
        val ignoreList = ignoreInfoFlow.firstOrNull() ?: return false

        // Null chip names or versions match only null. For example, an entry made at 10:00 with a
        // 24-hour duration matches until 10:00 the next day, inclusive.
        return ignoreList.any { info ->
            info.deviceId == deviceId
                && info.chipName == chipName
                && info.version == version
                && info.time.plus(duration) >= currentTime
        }
    }
}

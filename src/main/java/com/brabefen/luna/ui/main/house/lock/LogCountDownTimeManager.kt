/*
 * Persists one Long per lock in a Preferences DataStore, keyed by the lock id string. The
 * suspending methods read or edit that store, and the Rx variants wrap them in RxJava Singles for
 * non-coroutine callers.
 */
package com.brabefen.luna.ui.main.house.lock

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.rxSingle

/**
 * Stores a log count-down time per lock in a local DataStore.
 */
class LogCountDownTimeManager @Inject constructor(@Named("log_count_down_time") val dataStore: DataStore<Preferences>) {

    suspend fun setLogTime(lockId: String, logTime: Long) {
        logTime.let {
            dataStore.edit { settings ->
                settings[longPreferencesKey(lockId)] = logTime
            }
        }
    }

    /**
     * Reads only the first snapshot; a missing key or no emission yields 0.
     */
    suspend fun getLogTime( lockId: String): Long = dataStore.data.firstOrNull()?.get(longPreferencesKey(lockId)) ?: 0

    suspend fun remove(lockId: String) {
        dataStore.edit {
            it.remove(longPreferencesKey(lockId))
        }
    }

    // RxJava wrappers around the suspending functions
    fun getLogTimeRx(lockId: String): Single<Long> = rxSingle { getLogTime(lockId) }
    /**
     * Each subscription runs the write again; the Single emits Unit once the edit completes.
     */
    fun setLogTimeRx(lockId: String, logTime: Long): Single<Unit> =
        rxSingle { setLogTime(lockId, logTime) }
    fun removeRx(lockId: String): Single<Unit> =
        rxSingle { remove(lockId) }

}

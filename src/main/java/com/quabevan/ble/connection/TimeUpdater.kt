/*
 * Keeps a lock's clock and time zone in line with the phone over one Connection. sync runs syncRTC
 * and then syncTimeZone, and only logs their outcomes. syncRTC reads the lock RTC through getRTC
 * and sends SetRTC only when its drift from the phone clock exceeds the threshold. syncTimeZone
 * first has the server compute offsets for the time zone id, then sends those offsets to the lock,
 * stopping at the first failure.
 */
package com.quabevan.ble.connection

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.network.AuResult
import com.google.gson.JsonObject
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TimeUpdater(val connection: Connection) {
    /**
     * Sync the lock RTC, then its time zone; failures are only logged
     * Default to any discrepancy
     *
     * @param acceptableTimeDriftSeconds time drift in seconds that is deemed acceptable
     */
    suspend fun sync(timeZone: TimeZone = TimeZone.getDefault(), acceptableTimeDriftSeconds: Int = DEFAULT_ACCEPTABLE_TIME_DRIFT_SECS) {
        // The time zone step runs whether or not the RTC step failed. An IllegalStateException
        // thrown by syncTimeZone is not caught here.
        when (val rtcResult = syncRTC(acceptableTimeDriftSeconds)) {
            is AuResult.Failure -> Log.w(TAG, "Failed to sync RTC", rtcResult.error)
            is AuResult.Success -> {
                val syncStatus = rtcResult.value
                if(syncStatus.updated) Log.i(TAG, "RTC successfully updated: ${syncStatus.latestValueSeconds}") else Log.i(TAG, "RTC sync not needed: ${syncStatus.latestValueSeconds}")
            }
        }

        when (val timeZoneResult = syncTimeZone(timeZone)) {
            is AuResult.Failure -> Log.w(TAG, "Failed to sync time zone", timeZoneResult.error)
            is AuResult.Success -> Log.i(TAG, "Succeeded to sync time zone")
        }
    }

    /**
     * Get the RTC from a lock
     *
     * @return the result wrapping the current RTC time
     */
    suspend fun getRTC(): AuResult<Long> {
        return when (val result = connection.send(Command.GetTelemetry("RTC"))) {
            is AuResult.Failure -> {
                Log.w(TAG, "Failed to capture RTC from the lock", result.error)
                result
            }
            is AuResult.Success -> {
                // Expects a reply shaped as payload.value holding a number; any other shape throws
                // instead of returning a Failure.
                val rtc = (result.value as JsonObject)
                    .getAsJsonObject("payload")
                    .get("value").asLong
                Log.i(TAG, "Successfully got RTC from lock: $rtc")
                AuResult.Success(rtc)
            }
        }
    }

    /**
     * Update if lock RTC was off threshold
     * Default to any discrepancy
     *
     * @param acceptableTimeDriftSeconds time drift in seconds that is deemed acceptable
     */
    suspend fun syncRTC(acceptableTimeDriftSeconds: Int = DEFAULT_ACCEPTABLE_TIME_DRIFT_SECS): AuResult<SyncStatus> {
        val rtc = when (val rtcResult = getRTC()) {
            is AuResult.Failure -> {
                Log.e(TAG, "Failed to get RTC")
                return rtcResult
            }
            is AuResult.Success -> rtcResult.value
        }

        // The lock RTC and this value are both treated as epoch seconds and compared directly.
        val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        //check if it is necessary to update lock rtc
        val timeDrift = abs(rtc - currentTimeInSeconds)

        // The threshold's sign is ignored, and a drift equal to it counts as acceptable. With
        // threshold 0, an RTC of 1000 and a phone time of 1001 give a drift of 1, so SetRTC is
        // sent.
        if (timeDrift <= abs(acceptableTimeDriftSeconds)) {
            System.out.print("RTC Sync not needed")
            return AuResult.Success(SyncStatus(false, rtc))
        }

        System.out.print("Setting RTC")
        // On success the status reports the phone time that was sent, not a fresh read from the
        // lock.
        return when (val result = connection.send(Command.SetRTC(currentTimeInSeconds))) {
            is AuResult.Failure -> result
            is AuResult.Success -> AuResult.Success(SyncStatus(true, currentTimeInSeconds))
        }
    }

    /**
     * Update time zone stored on the server and then on the lock
     */
    suspend fun syncTimeZone(timeZone: TimeZone = TimeZone.getDefault()): AuResult<TimeZoneOffsets> {
        // A missing id throws rather than returning a Failure, so callers must handle the
        // exception.
        val lockId = connection.lock.id ?: run {
            Log.w(TAG, "Lock id is null")
            throw IllegalStateException("Lock id is null")
        }

        // The lock is only contacted after the server returns offsets.
        val timeZoneOffsets = when (val serverResult = BrabeFen.remoteRepo.updateTimeZone(
                lockId = lockId,
                timeZone = timeZone.id
            )) {
            is AuResult.Failure -> {
                Log.w(TAG, "Adjusting timezone on server failed", serverResult.error)
                return serverResult
            }
            is AuResult.Success -> serverResult.value
        }

        // The lock receives the server-computed offsets, and those same offsets are returned on
        // success.
        return when (val lockResult = connection.send(Command.AdjustTimeZone(timeZoneOffsets))) {
            is AuResult.Failure -> {
                Log.w(TAG, "Adjusting timezone on lock failed", lockResult.error)
                lockResult
            }
            is AuResult.Success -> {
                Log.i(TAG, "Successfully adjusted timezone on lock")
                AuResult.Success(timeZoneOffsets)
            }
        }
    }

    companion object {
        private val TAG: String = TimeUpdater::class.java.simpleName
        /**
         * Zero makes every nonzero drift trigger an update.
         */
        @Deprecated("") const val DEFAULT_ACCEPTABLE_TIME_DRIFT_SECS : Int = 0
    }
}

package com.brabefen.luna.utils

import com.brabefen.luna.model.Lock
import com.quabevan.ble.supporting.OfflineKey
import com.quabevan.ble.supporting.OfflineKeys
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.quabevan.network.AuResult as SdkResult
import org.joda.time.DateTimeZone

/*
 * The SDK (com.quabevan) has result, lock and schedule types of its own; these turn them into the
 * app's, and the app's lock into the SDK's, where the two meet.
 */

/** The app's result for an SDK result: the same value, or the same error. */
fun <T> SdkResult<T>.adapt(): AuResult<T> = when (this) {
    is SdkResult.Success -> AuResult.Success(value)
    is SdkResult.Failure<*> -> AuResult.Failure(error)
}

@JvmName("adaptResult")
fun <T> adapt(result: SdkResult<T>): AuResult<T> = result.adapt()

/**
 * The SDK's lock for an app lock, with what a Bluetooth connection to it needs: its ids, names,
 * address, time zone and offline keys.
 */
fun adapt(lock: Lock): com.quabevan.model.Lock = com.quabevan.model.Lock().apply {
    id = lock.id
    name = lock.name
    serial = lock.serial
    macAddress = lock.macAddress
    houseId = lock.houseID
    houseName = lock.houseName
    timezone = lock.lockTimezone?.id
    offlineKeys = OfflineKeys(
        created = lock.createdKeys.map { it.toOfflineKey() },
        loaded = lock.loadedKeys.map { it.toOfflineKey() },
        deleted = lock.deletedKeys.map { it.toOfflineKey() },
        createdhk = emptyList()
    )
}

private fun Lock.Key.toOfflineKey() = OfflineKey(UserID = UserID, slot = slot, key = key, created = null, loaded = null)

/**
 * The app's rule for an SDK schedule rule, recurring ones kept in [timeZone]; null for an "always"
 * (or unknown) schedule, which has no rule.
 */
fun Rule.adapt(timeZone: DateTimeZone): com.brabefen.luna.model.schedule.Rule? {
    val start = startDateTime ?: return null
    val end = endDateTime ?: return null
    return when (type) {
        ScheduleType.Recurring -> com.brabefen.luna.model.schedule.Rule(start, end, recurrenceRule, timeZone, id)
        ScheduleType.Temporary -> com.brabefen.luna.model.schedule.Rule(start, end, timeZone, id)
        else -> null
    }
}

@JvmName("adaptRule")
fun adapt(rule: Rule, timeZone: DateTimeZone): com.brabefen.luna.model.schedule.Rule? = rule.adapt(timeZone)

/*
 * Starts one fetch per device id in the receiver scope and returns the pending results without
 * awaiting them.
 */
package com.brabefen.luna.database

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun CoroutineScope.FetchDeviceDataListLambda(
    ids: List<String>,
    utility: DatabaseSyncUtility
): List<Deferred<DatabaseSyncUtility.DeviceData>> {
    // Each async job starts at once; the caller must await them, and a failure reaches the
    // receiver scope.
    val jobs = ids.map { id -> async { utility.fetchDeviceData(id) } }
    return jobs
}

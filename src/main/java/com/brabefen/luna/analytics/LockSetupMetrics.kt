/*
 * Extends another metrics object's JSON with the lock's details under one extra key.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.Lock
import com.google.gson.JsonObject

internal class LockSetupMetrics constructor(
    private val baseMetrics: BaseMetrics,
    val lock: Lock
) : BaseMetrics {
    override fun json(): JsonObject {
        val jsonLog = baseMetrics.json()
        // The lock JSON is stored as a serialized string, so lockData is not a nested object.
        jsonLog.addProperty("lockData", LockMetrics(lock).json().toString())
        return jsonLog
    }
}

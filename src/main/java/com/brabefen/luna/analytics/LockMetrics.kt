/*
 * Turns a lock's identifying fields into a flat Gson JsonObject for analytics payloads. The
 * authorization flag is added only when the lock reports capabilities.
 */
package com.brabefen.luna.analytics

import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.model.Lock
import com.google.gson.JsonObject

internal class LockMetrics constructor(private val lock: Lock) : BaseMetrics {
    override fun json(): JsonObject {
        val targetJson = JsonObject()
        targetJson.addProperty("id", lock.id)
        targetJson.addProperty("serialNumber", lock.serial)
        targetJson.addProperty("firmwareVersion", lock.firmwareVersion)
        targetJson.addProperty("houseID", lock.houseID)
        targetJson.addProperty("hostHardwareId", lock.hostHardwareID)
        // When capabilities is null the key is left out entirely rather than written as null.
        lock.capabilities?.let {
            targetJson.addProperty("hostLockRequiresAuthorization", it.hostLockRequiresAuthorization)
        }
        return targetJson
    }
}

/*
 * Holds nullable house fields, with locks kept as raw JSON that lockArray rebuilds into a new Lock
 * list on every read.
 */
package com.quabevan.model.data

import com.quabevan.model.Lock
import com.google.gson.JsonObject

data class HouseData (
    val HouseID: String?,
    val HouseName: String?,
    val imageInfo: JsonObject?,
    val locks: JsonObject?,
    val users: JsonObject?
) {
    val lockArray: List<Lock>
        get() {
            val result = mutableListOf<Lock>()
            val lockObjects = locks
            if (lockObjects != null) {
                // Each entry must be an object with LockID and LockName strings, or the read
                // throws; null locks yields an empty list.
                lockObjects.keySet().forEach { key ->
                    val lockSub = lockObjects[key].asJsonObject
                    val lock = Lock()
                    lock.id = lockSub["LockID"].asString
                    lock.name = lockSub["LockName"].asString
                    result.add(lock)
                }
            }
            return result
        }
}

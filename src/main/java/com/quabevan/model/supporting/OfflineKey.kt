/*
 * Holds a user ID, a key and a slot number, built from a JSON object that must have UserID, key
 * and slot fields.
 */
package com.quabevan.model.supporting

import org.json.JSONObject

class OfflineKey(val userID: String, val key: String, val slot: Int) {
    companion object Factory {
        fun fromJson(json: JSONObject): OfflineKey {
            val userID = json.getString("UserID")
            val key = json.getString("key")
            val slot = json.getInt("slot")
            return OfflineKey(userID, key, slot)
        }
    }
}

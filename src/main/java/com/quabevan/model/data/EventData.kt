/*
 * Plain event record without Gson annotations; user stays a raw, nullable JsonObject.
 */
package com.quabevan.model.data

import com.google.gson.JsonObject

class EventData(
    val id: String,
    val timestamp: Long,
    val action: String,
    val deviceID: String,
    val deviceType: String,
    val user: JsonObject?,
    val title: String
)

/*
 * Groups a user's devices by kind: locks as raw Gson objects keyed by string, and typed lists of
 * doorbells, alarm hubs and window-actuator systems. Every field defaults to null when it is
 * absent.
 */
package com.brabefen.luna.database.sync

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.google.gson.JsonObject

data class UserDevices(
    val locks: Map<String, JsonObject>? = null,
    val doorbells: List<Doorbell>? = null,
    val alarms: List<AlarmHub>? = null,
    val wasystems: List<WASystemData>? = null
)

/*
 * Keeps in memory the last houses map and device set handed to it, until cleared.
 */
package com.brabefen.luna.database.sync

import com.brabefen.luna.model.House

object DatabaseSyncCache {
    private var houses: Map<String, House> = emptyMap()
    private var devices: UserDevices = UserDevices()

    fun cachedHouses(): Map<String, House> = houses
    fun cachedDevices(): UserDevices = devices

    fun setHouses(houses: Map<String, House>) {
        // Stores a copy, so later edits to the caller's map do not reach the cache.
        this.houses = houses.toMutableMap()
    }
    fun setDeviceCache(devices: UserDevices) {
        this.devices = devices
    }

    fun clearDatabaseCache() {
        houses = emptyMap()
        devices = UserDevices()
    }
}

package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.UserHouse

internal class HouseForHubFetcher(
    private val model: AlarmDeviceSettingsViewModel,
    // The hub for which to fetch the house.
    private val hub: AlarmHub
) {
    // Fetches the house the hub belongs to.
    suspend fun fetch(): UserHouse {
        // The house is looked up by the hub's houseId.
        return model.fetchUserHouse(hub.houseId)
    }
}

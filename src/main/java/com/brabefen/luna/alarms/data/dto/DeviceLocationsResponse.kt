/*
 * Wraps DeviceLocation entries; Gson reads the deviceLocations key by field name.
 */
package com.brabefen.luna.alarms.data.dto

data class DeviceLocationsResponse(
    val deviceLocations: List<DeviceLocation>
)

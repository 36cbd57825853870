package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

/**
 * Data class to hold the user settings related to their alarm geofence
 */
data class AlarmGeoFenceSettings(
    val houseId: String,
    val alarmId: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val areas: List<String> = emptyList(),
    val armReminder: Boolean = true,
    val disarmReminder: Boolean = true,
)

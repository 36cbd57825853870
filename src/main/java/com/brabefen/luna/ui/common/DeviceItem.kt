package com.brabefen.luna.ui.common

/**
 * Represents a device item in the UI with name, house name, and ID
 */
data class DeviceItem(val name: String, val houseName: String, val id: String)

package com.brabefen.luna.windowactuators.dashboard.viewmodel

/**
 * The outcome the dashboard shows for one firmware component (chip) of a device.
 */
enum class BrabeFenComponentStatus {
    SUCCESS,
    ERROR
}

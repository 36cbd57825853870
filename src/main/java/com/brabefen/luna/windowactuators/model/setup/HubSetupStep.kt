/*
 * Lists four hub setup steps, with ordinals following the declared order.
 */
package com.brabefen.luna.windowactuators.model.setup

enum class HubSetupStep {
    SETUP_DEVICE_FOUND, SETUP_REMOVE_BATTERY, SETUP_PRESS_HUB, SETUP_SCAN
}

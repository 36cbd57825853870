/*
 * Battery bands ordered lowest to highest, as chosen by getBatteryState.
 */
package com.brabefen.luna.windowactuators.model

enum class WindowActuatorBatteryState {
    LOW,
    HALF,
    SUFFICIENT,
    FULL
}

/*
 * Six plain enum states with no fields; ordinals follow declaration order.
 */
package com.brabefen.luna.windowactuators.model.dashboard

enum class WindowActuatorDashBoardDataStatus {
    OFFLINE, EMPTY, ERROR, SUCCESS, LOADING, NO_ACCESS
}

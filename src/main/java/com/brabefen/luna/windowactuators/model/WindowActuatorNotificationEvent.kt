package com.brabefen.luna.windowactuators.model

/**
 * A model describing a window actuator notification event type
 */
enum class WindowActuatorNotificationEvent(val value: String) {

    /**
     * Event to describe a window actuator is currently online
     */
    ONLINE("online"),

    /**
     * Event to describe a window actuator is currently offline
     */
    OFFLINE("offline"),

    /**
     * Event to describe a window actuator has detected an obstruction
     */
    OBSTRUCTION_DETECTED("obstruction_detected")

}

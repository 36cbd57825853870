/*
 * Enumerates the operations that can be requested of a hub, an actuator, a remote, an actuator
 * group or a lock, with constants grouped by the device kind they target.
 */
package com.brabefen.luna.windowactuators.model

enum class WAOperation {
    //Hub operations
    WA_HUB_ENTER_SEARCH_MODE,
    WA_HUB_REGISTER_DEVICE,
    WA_HUB_FACTORY_RESET,

    //Actuators operations
    WA_ACTUATOR_FACTORY_RESET,

    //Remote operations
    WA_REMOTE_FACTORY_RESET,

    //Actuator operations
    WA_OPERATE_OPEN,
    WA_OPERATE_CLOSE,
    WA_OPERATE_HALF,
    WA_OPERATE_VENT,

    //Group Actuator operations
    WA_OPERATE_GROUP_OPEN,
    /**
     * Group variants mirror the four single-actuator positions one for one.
     */
    WA_OPERATE_GROUP_CLOSE,
    WA_OPERATE_GROUP_HALF,
    WA_OPERATE_GROUP_VENT,

    //Lock operations
    WA_OPERATE_LOCK_STATUS,
    WA_OPERATE_LOCK_LOCK,
    WA_OPERATE_LOCK_UNLOCK,
    WA_OPERATE_LOCK_UNLATCH,
    WA_OPERATE_LOCK_SECURE,
    WA_OPERATE_LOCK_CALIBRATE,
    WA_OPERATE_LOCK_DISABLE_HOMEKIT,
    WA_OPERATE_LOCK_REBOOT_LOCK,
    WA_OPERATE_LOCK_TELEMETRY,
}

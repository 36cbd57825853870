/*
 * Lists the auto-unlock outcomes reported to metrics, each paired with the string written as the
 * event field of a metrics record.
 */
package com.brabefen.luna.autounlock.kibana

/**
 * Only eventType is sent, so changing a string changes what is reported while renaming a constant
 * does not.
 */
enum class AutoUnlockEventType(val eventType: String) {
    AG_AUTO_UNLOCK_SEND_UNLOCK_COMMAND_TO_LOCK("AGAutoUnlockSendUnlockCommandToLock"),
    AG_REMOTE_AUTO_UNLOCK_SEND_UNLOCK_COMMAND_TO_LOCK("AGRemoteAutoUnlockCommandSendToLock"),
    AG_AUTO_UNLOCK_OPERATION_SUCCESS("AGAutoUnlockOperationSuccess"),
    AG_REMOTE_AUTO_UNLOCK_OPERATION_SUCCESS("AGRemoteAutoUnlockOperationSuccess"),
    AG_REMOTE_AUTO_UNLOCK_OPERATION_FAILURE("AGRemoteAutoUnlockOperationFailure"),
    AG_AUTO_UNLOCK_OPERATION_FAILURE("AGAutoUnlockOperationFailure"),
    AG_AUTO_UNLOCK_BLUETOOTH_CONNECTION_FAILURE("AGAutoUnlockBluetoothConnectionFailure"),
    AG_AUTO_UNLOCK_SEND_DOOR_STATE_FAILURE("AGAutoUnlockSendDoorStateFailure")
}

/*
 * Extension predicates that sort `IntegrationEventType` and `IntegrationActionType` values into
 * overlapping groups, plus two mappers that pick an instruction string resource for each event.
 * Every check tests for explicit constants, so any value not named returns false or
 * `R.string.empty_string`. A new enum constant joins a group only if it is added here.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.annotation.StringRes
import com.brabefen.luna.R

fun IntegrationEventType.isLockEvent(): Boolean {
    return when (this) {
        IntegrationEventType.LOCK_DOORBELL_PRESSED -> true
        IntegrationEventType.LOCK_UNLOCKED -> true
        IntegrationEventType.LOCK_TAMPERED -> true
        else -> false
    }
}

/**
 * `ALARM_AREA_TRIGGERED` and `ALARM_DEVICE_TAMPERED` are not included. For example,
 * `ALARM_AREA_TRIGGERED` is an area event according to `isAlarmAreaEvent` but returns false here.
 */
fun IntegrationEventType.isAlarmEvent(): Boolean {
    return this == IntegrationEventType.ALARM_AREA_STATE_CHANGED ||
        this == IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED ||
        this == IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED ||
        this == IntegrationEventType.ALARM_SENSOR_ACTIVATED ||
        this == IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED ||
        this == IntegrationEventType.ALARM_DOORBELL_PRESSED ||
        this == IntegrationEventType.ALARM_SYSTEM_TAMPERED
}

/**
 * Together with `isCameraAction`, which covers the other five constants, this splits all eight
 * actions so that each falls in exactly one of the two groups.
 */
fun IntegrationActionType.isAlarmAction(): Boolean {
    return this == IntegrationActionType.COMMAND_ALARM_SYSTEM_DISARM ||
        this == IntegrationActionType.COMMAND_ALARM_AREA_DISARM ||
        this == IntegrationActionType.COMMAND_ALARM_REPORT_MOTION
}

fun IntegrationActionType.isCameraAction(): Boolean {
    return this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_PRIVACY_MODE ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE ||
        this == IntegrationActionType.COMMAND_DOORBELL_CHIME
}

/**
 * A subset of `isAlarmEvent`.
 */
fun IntegrationEventType.isAlarmArmStateEvent(): Boolean {
    return this == IntegrationEventType.ALARM_AREA_STATE_CHANGED ||
        this == IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED
}

/**
 * Overlaps `isAlarmArmStateEvent` only at `ALARM_AREA_STATE_CHANGED`.
 */
fun IntegrationEventType.isAlarmAreaEvent(): Boolean {
    return this == IntegrationEventType.ALARM_AREA_STATE_CHANGED ||
        this == IntegrationEventType.ALARM_AREA_TRIGGERED
}

fun IntegrationActionType.isAlarmAreaAction(): Boolean {
    return this == IntegrationActionType.COMMAND_ALARM_AREA_DISARM
}

/**
 * Four of the `isAlarmEvent` constants. The two state-changed events and `ALARM_SYSTEM_TAMPERED`
 * are left out.
 */
fun IntegrationEventType.isAlarmEventWithSecondaryDevice(): Boolean {
    return this == IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED ||
        this == IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED ||
        this == IntegrationEventType.ALARM_DOORBELL_PRESSED || this == IntegrationEventType.ALARM_SENSOR_ACTIVATED
}

/**
 * Includes `LOCK_UNLOCKED`, so one lock event also accepts the user parameter.
 */
fun IntegrationEventType.acceptsUserParam(): Boolean {
    return this == IntegrationEventType.ALARM_AREA_STATE_CHANGED ||
        this == IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED ||
        this == IntegrationEventType.LOCK_UNLOCKED
}

/**
 * Matches the same single constant as `isAlarmAreaAction`.
 */
fun IntegrationActionType.acceptsAreaIdsParam(): Boolean {
    return this == IntegrationActionType.COMMAND_ALARM_AREA_DISARM
}

/**
 * Maps six events: the four from `isAlarmEventWithSecondaryDevice` plus
 * `ALARM_SYSTEM_STATE_CHANGED` and `ALARM_SYSTEM_TAMPERED`. Any other event, including
 * `ALARM_AREA_STATE_CHANGED`, gets `R.string.empty_string`.
 */
@StringRes
fun IntegrationEventType.getCameraInstructionStringId(): Int {
    return when (this) {
        IntegrationEventType.ALARM_SYSTEM_TAMPERED -> R.string.select_camera_instructions_for_sensor_tampered
        IntegrationEventType.ALARM_SENSOR_ACTIVATED -> R.string.select_camera_instructions_for_sensor
        IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED -> R.string.select_camera_instructions_for_alarm
        IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED -> R.string.select_camera_instructions_for_panic_button
        IntegrationEventType.ALARM_DOORBELL_PRESSED -> R.string.select_camera_instructions_for_doorbell
        IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED -> R.string.select_camera_instructions_for_smoke_sensor
        else -> R.string.empty_string
    }
}

/**
 * Uses the same six events as `getCameraInstructionStringId`, so both lookups fall back to
 * `R.string.empty_string` for the same events.
 */
@StringRes
fun IntegrationEventType.getConnectedInstructionsStringId(): Int {
    return when (this) {
        IntegrationEventType.ALARM_SYSTEM_TAMPERED -> R.string.connected_devices_for_sensor_tampered
        IntegrationEventType.ALARM_SENSOR_ACTIVATED -> R.string.connected_devices_for_sensor
        IntegrationEventType.ALARM_SYSTEM_STATE_CHANGED -> R.string.connected_devices_for_alarm
        IntegrationEventType.ALARM_PANIC_BUTTON_PRESSED -> R.string.connected_devices_for_panic_button
        IntegrationEventType.ALARM_DOORBELL_PRESSED -> R.string.connected_devices_for_doorbell_button
        IntegrationEventType.ALARM_SMOKE_SENSOR_TRIGGERED -> R.string.connected_devices_for_smoke_sensor
        else -> R.string.empty_string
    }
}

/**
 * Together with `isMultiCameraAction`, this splits the five camera actions into two and three.
 */
fun IntegrationActionType.isSingleCameraAction(): Boolean {
    return this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_VIDEOCALL ||
        this == IntegrationActionType.COMMAND_DOORBELL_CHIME
}

fun IntegrationActionType.isMultiCameraAction(): Boolean {
    return this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_START_RECORDING ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_PRIVACY_MODE ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE
}

/**
 * A subset of `isMultiCameraAction`.
 */
fun IntegrationActionType.isCameraStateAction(): Boolean {
    return this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_PRIVACY_MODE ||
        this == IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE
}

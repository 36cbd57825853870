/*
 * Keeps the latest list of integration entries, each pairing an event with an action, in a state
 * flow that updateIntegrationsFlow replaces wholesale and that callers can observe through events.
 * Each query reads a snapshot of events.value at call time. It then tests whether any entry
 * matches fixed event and action type strings, plus device, lock or camera ids where the query
 * needs them. Separately, a one-slot shared flow carries a disconnect flag from
 * setDisconnectedIntegration to collectors of disconnectedIntegration.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.alarms.data.dto.IntegrationsDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

object IntegrationsEventBus {

    private val eventsState = MutableStateFlow<List<IntegrationsDto>>(emptyList())
    val events: StateFlow<List<IntegrationsDto>> = eventsState.asStateFlow()
    /**
     * With replay set to 1, a flag emitted while nobody collects is kept for the next collector.
     */
    private val disconnectedIntegrationSignal = MutableSharedFlow<Boolean>(replay = 1)

    // The replayed value is dropped once collected, so late collectors don't see an old disconnect.
    val disconnectedIntegration: Flow<Boolean> = disconnectedIntegrationSignal.onEach {
        disconnectedIntegrationSignal.resetReplayCache()
    }

    suspend fun setDisconnectedIntegration(disconnected: Boolean) {
        disconnectedIntegrationSignal.emit(disconnected)
    }

    fun updateIntegrationsFlow(state: List<IntegrationsDto>) {
        // The whole list is swapped in; because a state flow skips values equal to the current
        // one, passing an equal list does not notify collectors.
        eventsState.update { state }
    }

    /**
     * Returns the user ids of the first entry whose event and action type strings equal the enum
     * constant names and whose user ids are non-empty. For example, entries with userIds null and
     * then ["u1"] yield ["u1"], and no match yields an empty list.
     */
    fun getIntegrationUsersIds(eventType: IntegrationEventType, actionType: IntegrationActionType): List<String> =
        events.value
            .filter {
                eventType.name == it.event.type && actionType.name == it.action.type && !it.event.userIds.isNullOrEmpty()
            }.map { it.event.userIds }.firstOrNull() ?: emptyList()

    /**
     * Unlike isLockConnectedToUserAndCamera, this needs the enabled-mode action and a non-null
     * action state, but the value of that state is not checked.
     */
    fun isLockConnectedToCameraEnabledMode(): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && !(it.event.lockId.isNullOrEmpty())
                    && (it.action.state != null)
                    && it.event.type == "LOCK_UNLOCKED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
        }
    }

    /**
     * No device id is compared, so any tamper entry with doorbell targets counts.
     */
    fun hasDeviceTamperedAndCameraRecordingIntegration(): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && it.event.type == "ALARM_SYSTEM_TAMPERED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_START_RECORDING"
        }
    }

    /**
     * Only entries whose event device id equals deviceId match; a null event device id does not.
     */
    fun hasSensorActivatedAndCameraRecordingIntegration(deviceId: String): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && it.event.type == "ALARM_SENSOR_ACTIVATED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_START_RECORDING"
                    && it.event.deviceId == deviceId
        }
    }

    fun isLockConnectedToUserAndCamera(): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && !it.event.lockId.isNullOrEmpty()
                    && it.event.type == "LOCK_UNLOCKED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_START_RECORDING"
        }
    }

    /**
     * A null doorbellIds list makes the safe call yield null, which fails the == true test; arm
     * states and action state are not looked at.
     */
    fun isCameraConnectedToAlarm(cameraId: String): Boolean {
        return events.value.any {
            it.event.type == "ALARM_AREA_STATE_CHANGED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
                    && it.action.doorbellIds?.contains(cameraId) == true
        }
    }

    fun isCameraConnectedToAlarmForDisarm(cameraId: String): Boolean {
        return events.value.any {
            if (it.event.type == "ALARM_AREA_STATE_CHANGED"
                && it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
            ) {
                // A null armStates makes let return null, so the entry fails. Example: armStates
                // [DISARM], a doorbell list holding cameraId and state false gives true, while
                // adding PARTIAL_ARM to armStates gives false.
                it.event.armStates?.let { armStates ->
                    armStates.contains("DISARM")
                            && !armStates.contains("PARTIAL_ARM")
                            && it.action.doorbellIds?.contains(cameraId) == true
                            && it.action.state == false
                } == true
            } else {
                false
            }
        }
    }

    fun isCameraConnectedToAlarmForHome(cameraId: String): Boolean {
        return events.value.any {
            if (it.event.type == "ALARM_AREA_STATE_CHANGED"
                && it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE"
            ) {
                // Same shape as the disarm check: [PARTIAL_ARM] with cameraId in the doorbell list
                // and state false matches, while [PARTIAL_ARM, FULL_ARM] does not.
                it.event.armStates?.let { armStates ->
                    armStates.contains("PARTIAL_ARM")
                            && !armStates.contains("FULL_ARM")
                            && it.action.doorbellIds?.contains(cameraId) == true
                            && it.action.state == false
                } == true
            } else {
                false
            }
        }
    }

    /**
     * Matches on the two type strings alone, without any device or camera id.
     */
    fun isAlarmConnectedToCamera(): Boolean {
        return events.value.any {
            it.event.type == "ALARM_SYSTEM_STATE_CHANGED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_START_RECORDING"
        }
    }

    /**
     * The action type is not compared, so any action with a non-empty doorbellIds list for this
     * panic button counts.
     */
    fun isCameraConnectedToPanicButton(panicButtonId: String): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && it.event.type == "ALARM_PANIC_BUTTON_PRESSED"
                    && it.event.deviceId == panicButtonId
        }
    }

    /**
     * As with the panic button, the action type is left unchecked.
     */
    fun isCameraConnectedToSmokeSensor(deviceId: String): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && it.event.type == "ALARM_SMOKE_SENSOR_TRIGGERED"
                    && it.event.deviceId == deviceId
        }
    }

    /**
     * This reads the single doorbellId field of the action rather than the doorbellIds list used
     * by the other queries.
     */
    fun isCameraConnectedToDoorbell(alarmDoorbellId: String): Boolean {
        return events.value.any {
            !it.action.doorbellId.isNullOrEmpty()
                    && it.event.type == "ALARM_DOORBELL_PRESSED"
                    && it.event.deviceId == alarmDoorbellId
        }
    }

    fun isLockConnectedToCameraAndTamper(): Boolean {
        return events.value.any {
            !it.action.doorbellIds.isNullOrEmpty()
                    && !it.event.lockId.isNullOrEmpty()
                    && it.event.type == "LOCK_TAMPERED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_START_RECORDING"
        }
    }

    /**
     * All three ids must be non-empty: the alarm id and area ids of the action and the lock id of
     * the event.
     */
    fun isLockConnectedToAreaDisarm(): Boolean {
        return events.value.any {
            !it.action.alarmId.isNullOrEmpty()
                    && !it.action.areaIds.isNullOrEmpty()
                    && !it.event.lockId.isNullOrEmpty()
                    && it.event.type == "LOCK_UNLOCKED"
                    && it.action.type == "COMMAND_ALARM_AREA_DISARM"
        }
    }

    /**
     * The event lock id must equal the argument; no doorbell or camera ids are checked.
     */
    fun isLockDoorbellConnectedToCamera(lockId: String): Boolean {
        return events.value.any {
            it.event.lockId == lockId
                    && it.event.type == "LOCK_DOORBELL_PRESSED"
                    && it.action.type == "COMMAND_DOORBELL_CAMERA_VIDEOCALL"
        }
    }
}

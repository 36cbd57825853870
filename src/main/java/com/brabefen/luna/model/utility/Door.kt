/*
 * Groups the devices fitted at one door, any of which may be absent, and derives a display name
 * from them. The bridge and the door position sensor are read only through the lock, so both are
 * null when the door has no lock.
 */
package com.brabefen.luna.model.utility

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.commons.ResOrString
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

data class Door(
    val lock: Lock? = null,
    val cameras: List<Doorbell> = emptyList(),
    val keypad: Keypad? = null,
    val waSystem: WindowActuatorSystem? = null,
    val omniHub: WindowActuatorHub? = null,
    val alarmHub: AlarmHub? = null
) {

    /**
     * Builds a door whose only device is the given camera.
     */
    constructor(camera: Doorbell) : this(cameras = listOf(camera))

    fun getBridge(): Bridge? = lock?.bridge

    val doorPositionSensor: DoorPositionSensor?
        get() = lock?.doorPositionSensor

    val name: ResOrString
        get() = when {
            lock != null -> ResOrString(lock.name)
            // A system that supports the hub gets a string resource formatted with its hub name;
            // otherwise the raw hub name is used.
            waSystem != null -> if (waSystem.supportOmniHub()) {
                ResOrString(R.string.hub_settings_window_system_name, waSystem.hubName)
            } else {
                ResOrString(waSystem.hubName)
            }
            omniHub != null -> ResOrString(omniHub.hubName)
            alarmHub != null -> ResOrString("YALE ALARM")
            cameras.isNotEmpty() -> ResOrString(cameras.first().name)
            else -> ResOrString(R.string.settings_default_doorname)
        }
}

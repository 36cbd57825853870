package com.brabefen.luna.doorpositionsensors.utils

import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.DeviceItem

/**
 * Returns locks that can take a door position sensor: SAHARA serial, owned by the user, in an
 * owned house with locks, and no sensor yet. Returns an empty list when nothing qualifies.
 */
fun getAvailableSmartOpeners(): List<DeviceItem> {
    val availableDevices = mutableListOf<DeviceItem>()
    // Get the current user
    val user = User.currentUser()

    // Get the user's houses
    val houses = user.houses
        // Filter the houses for ones that have locks and that the user owns
        .filter { it.hasLocks() && user.isCalculatedOwnerOf(it) }
        .takeIf {
            // takeIf turns an empty list into null, so forEach is skipped; the result matches
            // iterating nothing.
            it.isNotEmpty()
        }

    houses?.forEach { house ->
        // Get the locks that belong to the house
        val houseLocks = house
            .houseLocks()
            .filter { lock ->
                // Only locks the user owns
                lock.getOwners().contains(user)
                // Only Sahara devices
                && DeviceType.fromSerialNumber(lock.getSerial()) == DeviceType.SAHARA
                // Filter out any locks that already have a sensor attached to them
                && lock.hasDoorPositionSensor().not()
            }
            .takeIf { locks ->
                locks.isNotEmpty()
            }

        houseLocks?.forEach {
            availableDevices.add(
                DeviceItem(
                    name = it.name,
                    houseName = it.houseName,
                    id = it.getID(),
                )
            )
        }
    }

    return availableDevices
}

/*
 * Answers feature questions about a house from the current user's data, and returns false whenever
 * there is no current user.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell

internal object Utils {
    @JvmStatic
    fun hasAlarmSystem(houseId: String): Boolean {
        // The elvis return gives false when there is no user or no house list.
        val eligibleHouses = User.currentUser()?.houses?.filter { it.hasAlarms() } ?: return false

        // Matches on the alarms' houseId, so the result is true if any alarm from any alarm-owning
        // house carries this id.
        return eligibleHouses.flatMap { it.houseAlarms() }.any { it.houseId == houseId }
    }

    @JvmStatic
    fun hasCameraInHouse(houseId: String) = User.currentUser()?.getHouse(houseId)?.hasDoorbells() ?: false

    @JvmStatic
    fun hasOutdoorCamera(houseId: String): Boolean {
        val eligibleHouses = User.currentUser()?.getHouse(houseId)

        // A missing house, or a house without doorbells, gives false.
        return if (eligibleHouses?.hasDoorbells() == true){
            // True if any doorbell has either of the two listed camera types.
            eligibleHouses.houseDoorbells().any {
                it.cameraType == Doorbell.CameraType.EagleOutdoor || it.cameraType == Doorbell.CameraType.EagleDoorbell
            }
        } else {
            false
        }
    }
}

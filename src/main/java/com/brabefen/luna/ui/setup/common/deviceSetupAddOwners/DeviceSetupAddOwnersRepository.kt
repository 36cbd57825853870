/*
 * Adds a user to a doorbell or a lock through the backend client wrapper, and reads the current
 * user's houses to list their doorbells and locks. The wrapper is built once per repository
 * instance, and both add calls return its ApiResponse unchanged.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.model.AddOwnersModel
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.quabevan.network.ApiResponse

@StabilityInferred(parameters = 0)
class DeviceSetupAddOwnersRepository {
    private var apiClientWrapper = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    suspend fun addOwnerToDoorbell(doorbell: Doorbell, user: User): ApiResponse<AddOwnersModel> =
        apiClientWrapper.addUserToDoorbell(doorbell, user)

    suspend fun addOwnerToLock(user: User, lock: Lock, accessLevel: String): ApiResponse<AddOwnersModel> {
        return apiClientWrapper.addUserToLock(user, lock, accessLevel)
    }


    /**
     * Looks the house up through the current user on every call; an unknown house makes both list
     * getters return null.
     */
    private fun getHouse(houseId: String?): House? = getCurrentUser().getHouse(houseId)

    fun getCurrentUserDoorbells(houseId: String): ArrayList<Doorbell>? {
        return getHouse(houseId)?.houseDoorbells()
    }

    fun getCurrentUserLocks(houseId: String): ArrayList<Lock>? {
        return getHouse(houseId)?.houseLocks()
    }

    fun getCurrentUser(): User = User.currentUser()
}

/*
 * Runs house-related REST client calls on a worker dispatcher so that coroutine callers suspend
 * rather than block. Every method passes its arguments straight to one client call and returns
 * that call's AuResult unchanged. The only state kept is the client and the dispatcher.
 */
package com.quabevan.data

import com.quabevan.model.CreateHouseResponse
import com.quabevan.model.data.RemoveUserResponse
import com.quabevan.model.manageduser.ManagedUserDevices
import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.network.AuResult
import com.quabevan.network.model.AdditionalIconTypes
import com.quabevan.network.model.CreateHouseParams
import com.quabevan.network.model.HouseGuestList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HouseRepo @JvmOverloads constructor(private val mApiClient: BrabeFenRESTClient, private val mWorkerDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun createHouse(houseName: String): AuResult<CreateHouseResponse> = withContext(mWorkerDispatcher) {
        mApiClient.createHouse(CreateHouseParams(houseName))
    }

    suspend fun removeUserFromHouse(houseSerial: String, userId: String): AuResult<RemoveUserResponse> {
        return withContext(mWorkerDispatcher) {
            mApiClient.removeUserFromHouse(houseSerial, userId)
        }
    }

    /**
     * When additionalIconTypes is left at its default, null is forwarded to the client as is.
     */
    suspend fun guestList(houseID: String, additionalIconTypes: Array<AdditionalIconTypes>? = null): AuResult<HouseGuestList> {
        return withContext(mWorkerDispatcher) {
            mApiClient.getHouseGuestList(houseID, additionalIconTypes)
        }
    }

    suspend fun managedUserDevices(houseID: String, userID: String): AuResult<ManagedUserDevices> {
        return withContext(mWorkerDispatcher) {
            mApiClient.getManagedUserDevices(houseID, userID)
        }
    }

    /**
     * All the invited user IDs go to the client in a single call, and one ManagedUserDevices
     * result comes back for the whole list.
     */
    suspend fun managedInvitedUserDevices(houseID: String, invitedUserIds: List<String>): AuResult<ManagedUserDevices> {
        return withContext(mWorkerDispatcher) {
            mApiClient.getInvitedUserDevices(houseID, invitedUserIds)
        }
    }
}

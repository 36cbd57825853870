/*
 * A function-typed callback that publishes each list of house users it receives as a success event
 * on the view model's houseUsersResult flow.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser
import kotlinx.coroutines.flow.update

internal class HouseUsersUpdater(private val model: AlarmDeviceSettingsViewModel) : (List<HouseUser>) -> Unit {
    override fun invoke(houseUsers: List<HouseUser>) {
        updateHouseUsers(houseUsers)
    }

    private fun updateHouseUsers(houseUsers: List<HouseUser>) {
        // Update the state flow.
        model.houseUsersResult.update {
            // An empty list is still published as a success.
            ViewModelResult.Success.forEvent(houseUsers)
        }
    }
}

/*
 * Filters house users down to those whose alarm access stays within areaIds, running
 * filterUserAlarmAccess for each user through parallelMap and passing the collected users to
 * onResult.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.parallelMap
import com.quabevan.network.model.HouseUser

internal suspend fun loadAccessibleUsers(
    users: List<HouseUser>,
    viewModel: AlarmDeviceSettingsViewModel,
    onResult: (List<HouseUser>) -> Unit,
    houseId: String,
    areaIds: List<String>
) {
    val result = mutableListOf<HouseUser>()

    users.parallelMap(viewModel.dispatcher) { user ->
        filterUserAlarmAccess(user, viewModel, houseId, onResult, areaIds, result)
    }
    onResult(result)
}

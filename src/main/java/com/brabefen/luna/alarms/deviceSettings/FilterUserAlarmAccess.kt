/*
 * Checks whether one house user's alarm access falls within the given areas and, if so, appends
 * that user to a list the caller owns. It asks the access control repository for the user's
 * accessible devices and tests the alarm entry's arm and disarm areas. A repository failure, or an
 * exception while handling the response, is logged, signalled through onResult with an empty list
 * and returned as a Failure.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser

internal suspend fun filterUserAlarmAccess(
    user: HouseUser,
    viewModel: AlarmDeviceSettingsViewModel,
    houseId: String,
    onResult: (List<HouseUser>) -> Unit,
    areaIds: List<String>,
    result: MutableList<HouseUser>
): ViewModelResult<Unit> {
    val deviceUserRes = viewModel.accessControlRepository.getUserAccessibleDevices(houseId, user.id)
    return try {
        when (deviceUserRes) {
            is AuResult.Success -> {
                val alarmDevice = deviceUserRes.value.alarm
                // Matching is plain string equality, so an empty areaIds list rejects every user.
                val areaIdFilter = { areaId: String -> areaIds.any { it == areaId } }
                // The user qualifies only if both its single arm area and its single disarm area are in areaIds
                val condition =
                    (if (alarmDevice.areaArm.count() == 1)
                        areaIdFilter(alarmDevice.areaArm[0])
                    else false) &&
                            (if (alarmDevice.areaDisarm.count() == 1)
                                areaIdFilter(alarmDevice.areaDisarm[0])
                            else false)
                // Example: areaArm ["a1"] and areaDisarm ["a1", "a2"] give a disarm count of two,
                // so the user is not added even when a1 is in areaIds.
                if (condition) {
                    result.add(user)
                }
                // Success is returned whether or not the user was added.
                ViewModelResult.Success.forEvent(Unit)
            }

            is AuResult.Failure -> {
                val error = ViewModelException(OperationType.EVENT, deviceUserRes.error, DefaultSupplementalErrorCodeMapper(deviceUserRes.error))
                AlarmDeviceSettingsViewModel.logger.error("Error getting user accessible devices: ${error.message}")
                onResult(emptyList())
                ViewModelResult.Failure(error)
            }
        }
    } catch (e: Exception) {
        val error = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))
        AlarmDeviceSettingsViewModel.logger.error("Error getting user accessible devices: ${error.message}")
        onResult(emptyList())
        ViewModelResult.Failure(error)
    }
}

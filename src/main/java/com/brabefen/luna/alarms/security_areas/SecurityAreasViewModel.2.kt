package com.brabefen.luna.alarms.security_areas

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.parallelMap
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.model.HouseUser

class SecurityAreasViewModel {

    /**
     * Keeps a user only if both their arm and disarm lists hold exactly one area and both areas
     * are in armedDisarmedAreas. With areas ["A","B"], arm ["A"] and disarm ["B"] keeps the user,
     * while arm ["A","B"] drops them because its size is 2.
     */
    private suspend fun filterUsers(
        users: List<HouseUser>,
        alarmIdentifier: String,
        onUsersFiltered: (List<HouseUser>) -> Unit,
        armedDisarmedAreas: List<String>
    ) {
        val houseUsersValid: MutableList<HouseUser> = mutableListOf()
        // The lookups for all users go through parallelMap on dispatcher, and each qualifying user
        // is appended to houseUsersValid.
        users.parallelMap(dispatcher) { houseUser ->
            val response = accessControlRepository.getUserAccessibleDevices(
                alarmId = alarmIdentifier,
                userId = houseUser.id
            )
            val operationType = OperationType.EVENT

            // Only the result handling is inside try; an exception from getUserAccessibleDevices
            // itself is not caught here.
            try {
                when (response) {
                    is AuResult.Success -> {
                        val hasArmedValidAreas = (
                            response.value.alarm.areaArm.size == 1 && armedDisarmedAreas.contains(
                                response.value.alarm.areaArm.first()
                            )
                        )

                        val hasDisarmedValidAreas = (
                            response.value.alarm.areaDisarm.size == 1 && armedDisarmedAreas.contains(
                                response.value.alarm.areaDisarm.first()
                            )
                        )

                        if (hasArmedValidAreas && hasDisarmedValidAreas) {
                            houseUsersValid.add(houseUser)
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            response.error,
                            DefaultSupplementalErrorCodeMapper(response.error),
                            null
                        )
                        LOGGER.error("Error getting user accessible devices: ${exception.message}")
                        // A failed lookup reports an empty list right away, and the loop goes on
                        // with the remaining users.
                        onUsersFiltered(emptyList())
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    operationType,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error getting user accessible devices: ${exception.message}")
                onUsersFiltered(emptyList())
                ViewModelResult.Failure(exception)
            }
        }
        // The collected list is still reported after parallelMap returns, even when earlier
        // failures already reported an empty list.
        onUsersFiltered(houseUsersValid)
    }

    private fun publishUsers(
        houseUsers: MutableList<HouseUser>
    ) {
        usersMutableState.value = ViewModelResult.Success.Factory.forEvent(houseUsers)
    }

    private suspend fun checkUsers(
        users: List<HouseUser>,
        alarmIdentifier: String,
        armedDisarmedAreas: List<String>
    ) {

        val houseUsers: MutableList<HouseUser> = mutableListOf()
        // This is set by any failed lookup, and the other lookups still run.
        var encounteredError = false

        users.parallelMap(dispatcher) { houseUser ->
            getUserAccess(
                alarmId = alarmIdentifier,
                armedDisarmedAreas = armedDisarmedAreas,
                houseUsers = houseUsers,
                cancelOperation = { encounteredError = true },
                houseUser = houseUser
            )
        }

        // Failure is published only when an error occurred and no user qualified. Partial errors
        // still publish the users found, and an empty users list with no error publishes an empty
        // success.
        if (encounteredError && houseUsers.isEmpty()) {
            usersMutableState.value =
                ViewModelResult.Failure.Factory.forEvent("There was an error")
            return
        }

        usersMutableState.value = ViewModelResult.Success.Factory.forEvent(houseUsers)
    }

    /**
     * This applies the same one-arm-area and one-disarm-area rule as filterUsers. A qualifying
     * user is appended to the caller's houseUsers list.
     */
    private suspend fun getUserAccess(
        alarmId: String,
        armedDisarmedAreas: List<String>,
        houseUsers: MutableList<HouseUser>,
        cancelOperation: () -> Unit,
        houseUser: HouseUser
    ): ViewModelResult<Unit> {
        val response = accessControlRepository.getUserAccessibleDevices(
            alarmId = alarmId,
            userId = houseUser.id
        )
        val operationType = OperationType.EVENT

        return try {
            when (response) {
                is AuResult.Success -> {
                    val hasArmedValidAreas = (
                        response.value.alarm.areaArm.size == 1 && armedDisarmedAreas.contains(
                            response.value.alarm.areaArm.first()
                        )
                    )

                    val hasDisarmedValidAreas = (
                        response.value.alarm.areaDisarm.size == 1 && armedDisarmedAreas.contains(
                            response.value.alarm.areaDisarm.first()
                        )
                    )

                    if (hasArmedValidAreas && hasDisarmedValidAreas) {
                        houseUsers.add(houseUser)
                    }
                    ViewModelResult.Success(operationType, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        response.error,
                        DefaultSupplementalErrorCodeMapper(response.error),
                        null
                    )
                    // This flags the error and does not stop the other lookups.
                    cancelOperation()
                    LOGGER.error("Error getting managed users: ${exception.localizedMessage}")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                operationType,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            cancelOperation()
            LOGGER.error("Error getting managed users: ${exception.localizedMessage}")
            ViewModelResult.Failure(exception)
        }
    }
}

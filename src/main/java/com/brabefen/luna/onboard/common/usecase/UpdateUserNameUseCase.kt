/*
 * Updates the user's first and last name through the repository. After a confirmed success it
 * copies the names onto the in-memory current user and starts a database sync, and it reports
 * every outcome as an AuResult.
 */
package com.brabefen.luna.onboard.common.usecase

import android.app.Application
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class UpdateUserNameUseCase @Inject constructor(
    val userSettingRepository: UserSettingRepository,
    val application: Application,
) {
    suspend operator fun invoke(firstName: String?, lastName: String?): AuResult<Unit> {
        // Both names must be non-null and non-empty; if either is not, the call fails before the
        // repository is reached.
        if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty()) {
            return AuResult.Failure(Error("FirstName and LastName is all empty"))
        }
        val result = userSettingRepository.updateUserName(firstName, lastName)
        when (result) {
            is AuResult.Success -> {
                if (result.value) {
                    logger.debug("Successfully changed the user's name")
                    // With no current user, the local copy stays unchanged, but the sync still
                    // runs and Success is returned.
                    User.currentUser()?.let { user ->
                        user.firstName = firstName
                    }
                    User.currentUser()?.let { user ->
                        user.lastName = lastName
                    }
                    DatabaseSyncProxy.performSync(application, 64)
                    return AuResult.Success(Unit)
                } else {
                    logger.error("Failed to change user's name")
                }
            }

            is AuResult.Failure -> {
                logger.error("Error updating user name: ${result.error}")
                return AuResult.Failure(result.error)
            }

            else -> {}
        }
        // Reached when the repository returns Success(false) or an AuResult that is neither
        // Success nor Failure.
        return AuResult.Failure(Error("Update user name failed with unknown reason"))
    }

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(UpdateUserNameUseCase::class.simpleName)
    }
}

/*
 * Changes a managed user's guest schedule on a window actuator system through the API client
 * wrapper. Adding a schedule runs two steps in order. First the user is removed from the system,
 * and only if that succeeds is a new guest invitation sent with the new rule. Updating passes the
 * rule to the client in a single call, and both methods suspend and hand back an AuResult.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WAAccessSaveManager(
    private val mBrabeFenAPIClient: BrabeFenAPIClientWrapper
) {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(WAAccessSaveManager::class.java.simpleName)
    }

    /**
     * Add user guest schedule to window system (remove old schedule)
     */
    suspend fun addGuestScheduleForWindowSystem(
        windowSystem: WindowActuatorSystem,
        windowActuatorSystemRepository: WindowActuatorSystemRepository,
        managedUser: User,
        newRule: Rule?
    ): AuResult<Unit> {

        // Remove old schedule
        try {
            // await suspends until the Rx removal finishes and rethrows its error here. A failed
            // removal therefore returns Failure before any invitation is sent, so the user is
            // never invited twice on top of an old schedule.
            windowSystem.removeUserFromWindowSystem(windowActuatorSystemRepository, managedUser).await()
        } catch (e: Exception) {
            LOGGER.error("remove user from window system fail")
            return AuResult.Failure(e)
        }

        // Add in the new schedule
        return mBrabeFenAPIClient.inviteUserToWindowSystem(
            windowSystem.getID(),
            newRule,
            managedUser.fullName(),
            managedUser.getBestIdentifier() ?: "",
            UserAccessLevel.GUEST.level
        )
    }

    /**
     * Update user guest schedule in window system
     */
    suspend fun updateGuestScheduleForWindowSystem(
        windowSystem: WindowActuatorSystem,
        managedUser: User,
        newRule: Rule?
    ): AuResult<Unit> {
        return mBrabeFenAPIClient.updateUserScheduleForDevice(
            managedUser,
            windowSystem.getID(),
            newRule
        )
    }
}

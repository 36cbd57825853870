/*
 * Holds the arguments for AccessSaveManager.updateUserCredentialsSchedule so the call can be
 * deferred. Invoking the object from a coroutine passes lock, user, schedule and curSchedule in
 * that order.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule

class AccessSaveManagerUpdateScheduleLambda(
    private val manager: AccessSaveManager,
    private val lock: Lock,
    private val user: User,
    private val schedule: Rule,
    private val curSchedule: Rule
) {

    suspend operator fun invoke() = manager.updateUserCredentialsSchedule(lock, user, schedule, curSchedule)
}

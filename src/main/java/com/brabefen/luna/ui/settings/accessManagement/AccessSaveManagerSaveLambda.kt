/*
 * Captures a lock, a user, a new schedule and the current schedule. Invoking the object later,
 * from a coroutine, runs AccessSaveManager.replaceUserRule with those values.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule

class AccessSaveManagerSaveLambda(
    private val manager: AccessSaveManager,
    private val lock: Lock,
    private val user: User,
    private val schedule: Rule,
    private val curSchedule: Rule
) {

    suspend operator fun invoke() = manager.replaceUserRule(lock, user, schedule, curSchedule)
}

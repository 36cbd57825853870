/*
 * Boolean callback whose invoke ignores its value, shared through one companion Instance.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

class LockTamperNotificationsFirstToggleHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }

    companion object {
        val Instance = LockTamperNotificationsFirstToggleHandler()
    }
}

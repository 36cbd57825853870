/*
 * Zero-argument callback that does nothing and returns Unit, exposed as Instance.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

class LockTamperNotificationsNoOpAction : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val Instance = LockTamperNotificationsNoOpAction()
    }
}

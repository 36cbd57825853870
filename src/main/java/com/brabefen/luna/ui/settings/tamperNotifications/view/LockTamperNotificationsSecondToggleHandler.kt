/*
 * Boolean callback passed as the too-many-unlocks toggle; invoke ignores its value; one shared
 * Instance.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

class LockTamperNotificationsSecondToggleHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }

    companion object {
        val Instance = LockTamperNotificationsSecondToggleHandler()
    }
}

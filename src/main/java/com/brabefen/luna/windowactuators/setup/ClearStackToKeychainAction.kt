package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.utils.LunaIntents

/**
 * Clears the activity stack and returns to Keychain.
 */
class ClearStackToKeychainAction(
    private val activity: WindowActuatorSetupHubActivity
) : () -> Unit {
    /**
     * This activity is not finished here. The returned intent decides how the stack is cleared.
     */
    override fun invoke() {
        val intent = LunaIntents.clearActivityStackToKeychainIntent(activity)
        activity.startActivity(intent)
    }
}

package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.utils.LunaIntents

/**
 * Clears the back stack and starts the keychain activity.
 */
class KeychainStarter(private val activity: BridgeSetupReskinnedActivity) : () -> Unit {
    /**
     * Nothing here finishes this activity; that is left to LunaIntents.
     */
    override fun invoke() = LunaIntents.clearStackAndStartKeychainActivity(activity)
}

/*
 * Writes a debug log using "online" when the flag is true, otherwise "offline".
 */
package com.brabefen.luna.ui.setup.common

object BridgeStateLogger : (Boolean) -> Unit {
    override fun invoke(isOnline: Boolean) {
        DeviceOnlineHelper.logger.debug("Bridge {}", if (isOnline) "online" else "offline")
    }
}

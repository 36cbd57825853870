/*
 * Logs a bridge state flag at debug level as "online" or "offline".
 */
package com.brabefen.luna.ui.setup.common

object BridgeStateDebugLogger : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        DeviceOnlineHelper.logger.debug("Bridge {}", if (it) "online" else "offline")
    }
}

/*
 * Predicate on a Bridge that logs its firmware version and online flag at debug level, then
 * returns the online flag unchanged.
 */
package com.brabefen.luna.ui.setup.common

import android.text.TextUtils
import com.brabefen.luna.model.Bridge

object BridgeOnlineChecker: (Bridge) -> Boolean {
    override fun invoke(bridge: Bridge): Boolean {
        // A null or empty firmware string is logged as "empty".
        DeviceOnlineHelper.logger.debug("Bridge Firmware is {}", if (!TextUtils.isEmpty(bridge.firmVer)) bridge.firmVer else "empty")
        DeviceOnlineHelper.logger.debug("Bridge is online {}", bridge.isOnline)
        return bridge.isOnline
    }
}

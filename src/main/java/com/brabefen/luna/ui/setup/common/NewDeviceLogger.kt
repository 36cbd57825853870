/*
 * Writes one fixed debug line per JSON message it is called with, ignoring the message content.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

object NewDeviceLogger : (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        DeviceOnlineHelper.logger.debug("A new device found - pubnub told us!")
    }
}

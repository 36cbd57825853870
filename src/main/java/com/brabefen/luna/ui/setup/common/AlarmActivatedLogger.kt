/*
 * Writes one fixed debug line for each JSON message it is called with, ignoring the message
 * content.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

object AlarmActivatedLogger : (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        DeviceOnlineHelper.logger.debug("An Alarm device is activated - pubnub told us!")
    }
}

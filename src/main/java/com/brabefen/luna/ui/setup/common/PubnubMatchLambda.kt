/*
 * Suspend callback for a matched message; it only logs a debug line and ignores the message.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

suspend fun matchPubnub(it: JsonObject) {
    DeviceOnlineHelper.logger.debug("got pubnub match")
}

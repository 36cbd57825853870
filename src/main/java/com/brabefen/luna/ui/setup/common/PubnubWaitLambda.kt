/*
 * Extension on a JSON flow collector that only logs a debug line and emits nothing.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<JsonObject>.waitForPubnub() {
    DeviceOnlineHelper.logger.debug("Waiting for pubnub")
}

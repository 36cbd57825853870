/*
 * Subscription callback that logs a debug line about listening for window actuator OTA events.
 * invoke delegates to onSubscribe, and the Subscription is unused.
 */
package com.brabefen.luna.ui.setup.common

import org.reactivestreams.Subscription

object WindowActuatorOtaListenLogger: (Subscription) -> Unit
{
    fun onSubscribe(it: Subscription) {
        DeviceOnlineHelper.logger.debug("Listening for OTA related events for window actuator system")
    }

    override fun invoke(subscription: Subscription) {
        onSubscribe(subscription)
    }
}

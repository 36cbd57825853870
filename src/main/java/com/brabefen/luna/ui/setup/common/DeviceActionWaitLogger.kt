/*
 * Used as a subscription callback, it only logs a debug line about waiting for a device action and
 * ignores the Subscription.
 */
package com.brabefen.luna.ui.setup.common

import org.reactivestreams.Subscription

object DeviceActionWaitLogger: (Subscription) -> Unit {
    fun onSubscribe(it: Subscription) {
        DeviceOnlineHelper.logger.debug("Waiting for device action")
    }

    override fun invoke(subscription: Subscription) {
        onSubscribe(subscription)
    }
}

/*
 * Called with a Reactive Streams Subscription, it writes one fixed debug line and ignores the
 * subscription.
 */
package com.brabefen.luna.ui.setup.common

import org.reactivestreams.Subscription

object NewDeviceWaitLogger : (Subscription) -> Unit {
    override fun invoke(subscription: Subscription) {
        DeviceOnlineHelper.logger.debug("Waiting for a new device")
    }
}

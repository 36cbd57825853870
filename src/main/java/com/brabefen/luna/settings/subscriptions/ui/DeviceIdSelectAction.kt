/*
 * Wraps a device callback as a no-argument function that reports the held detail's deviceId when
 * invoked.
 */
package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.model.subscription.SubscriptionExpiringDetail

class DeviceIdSelectAction (
    val onDeviceSelected: (deviceId: String) -> Unit,
    val detail: SubscriptionExpiringDetail
): () -> Unit {
    override fun invoke() {
        onDeviceSelected(detail.deviceId)
    }
}

/*
 * Names the two failure kinds that can occur while activating a subscription.
 */
package com.brabefen.luna.settings.subscriptions.vm

enum class ActivatingSubscriptionError {
    ActivatingSubscriptionRenewableError,
    ActivatingSubscriptionTroubleError
}

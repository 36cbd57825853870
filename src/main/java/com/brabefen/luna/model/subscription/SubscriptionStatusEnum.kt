/*
 * Lists four subscription states: unsupported, active, none and unknown.
 */
package com.brabefen.luna.model.subscription

enum class SubscriptionStatusEnum {
    NOT_SUPPORT_SUBSCRIPTION,
    ACTIVE_SUBSCRIPTION,
    NO_SUBSCRIPTION,
    UNKNOWN
}

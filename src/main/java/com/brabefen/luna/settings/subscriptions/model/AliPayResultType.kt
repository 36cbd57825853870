/*
 * Enumerates the three outcomes a payment attempt can end in: success, failure, cancellation.
 */
package com.brabefen.luna.settings.subscriptions.model

enum class AliPayResultType {
    SUCCESS,
    FAILURE,
    CANCEL
}

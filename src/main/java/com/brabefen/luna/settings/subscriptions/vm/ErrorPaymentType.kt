/*
 * Labels a payment error as failed or canceled, or NONE otherwise.
 */
package com.brabefen.luna.settings.subscriptions.vm

enum class ErrorPaymentType {
    FAILED,
    CANCELED,
    NONE
}

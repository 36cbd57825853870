/*
 * Immutable value pairing a payment option's title, Int icon and PaymentType.
 */
package com.brabefen.luna.settings.subscriptions.ui

data class Payment(val title: String, val icon: Int, val paymentType: PaymentType)

/*
 * A plain enum with no serialization annotation, naming four purchase confirmation states, UNKNOWN
 * among them.
 */
package com.brabefen.luna.model.subscription

enum class ConfirmPurchaseStatus {
    PENDING,
    PAID,
    CANCELLED,
    UNKNOWN
}

/*
 * Selects the general or the alerts variant of the privacy message.
 */
package com.brabefen.luna.onboard.common.usecase

enum class PrivacyPolicyAnnotatedType {
    COMMON,
    ALERTS,
}

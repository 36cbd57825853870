/*
 * Enumerates the four onboarding flows: login, signup, password reset and third-party.
 */
package com.brabefen.luna.onboard.dto

enum class OnboardFlowType {
    LOGIN, SIGNUP, FORGET_PASSWORD, THIRD_PARTY
}

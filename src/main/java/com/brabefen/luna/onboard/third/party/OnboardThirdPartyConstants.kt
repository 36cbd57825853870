@file:JvmName("OnboardThirdPartyActivityKt")

package com.brabefen.luna.onboard.third.party

/**
 * Passed only when a successful reset returns the user to welcome-back (the success banner).
 */
const val WELCOME_BACK_BANNER_STATE = "1"

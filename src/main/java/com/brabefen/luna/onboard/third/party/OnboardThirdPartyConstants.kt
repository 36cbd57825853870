@file:JvmName("OnboardThirdPartyActivityKt")

package com.brabefen.luna.onboard.third.party

/**
 * Passed only when reset returns the user through navigateToVerifyRequesBest.
 */
const val WELCOME_BACK_BANNER_STATE = "1"

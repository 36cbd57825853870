/*
 * Lists the banner outcomes for account creation, including no banner.
 */
package com.brabefen.luna.onboard.registration.vm

enum class CreateAccountBannerState{
    NONE,
    INVALID_PHONE_NUMBER,
    INVALID_PASSWORD,
    INVALID_EMAIL,
    AUTH_FAILED,
}

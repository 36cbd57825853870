package com.brabefen.luna.utils.phone

/**
 * One value per account flow: sign-up, sign-in or password reset.
 */
enum class AppFlowType {
    SIGN_UP,
    SIGN_IN,
    FORGOT_PASSWORD
}

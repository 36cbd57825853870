/*
 * Names the two destinations of the email change flow, which are used as route prefixes.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.navigation

enum class UpdateEmailRouter {
    INPUT_EMAIL,
    VERIFY_OTP
}

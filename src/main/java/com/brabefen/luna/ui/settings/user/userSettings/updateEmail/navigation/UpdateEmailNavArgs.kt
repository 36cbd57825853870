/*
 * Names the route arguments passed from the email input step to the OTP verification step.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.navigation

internal enum class UpdateEmailNavArgs {
    STEP_TOKEN,
    IDENTIFIER,
    USE_RECAPTCHA
}

/*
 * Holds a captcha outcome: optional code and token, key, vendor and validation mode.
 */
package com.brabefen.luna.model.captcha

data class RecaptchaBean (
    val captchaCode: String? = null,
    val captchaToken: String? = "",
    val captchaKey : String = "",
    val captchaVendor : String = "",
    val mode: ValidationApiMode
)

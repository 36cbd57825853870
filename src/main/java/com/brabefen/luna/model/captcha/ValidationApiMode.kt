/*
 * Validation API variant; every RecaptchaBean must be given one, since mode has no default.
 */
package com.brabefen.luna.model.captcha

enum class ValidationApiMode  {
    V2,OLD
}

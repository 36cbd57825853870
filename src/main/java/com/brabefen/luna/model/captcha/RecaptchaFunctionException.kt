/*
 * Closed set of captcha failures, each a singleton object, so a when over them can be exhaustive.
 */
package com.brabefen.luna.model.captcha

sealed class RecaptchaFunctionException : Exception() {
    object RecaptchaNotSupportedException : RecaptchaFunctionException()
    object RecaptchaInitException : RecaptchaFunctionException()
    object RecaptchaRequestException : RecaptchaFunctionException()
}

/*
 * Lists the actions a captcha token is requested for, each with its string.
 */
package com.brabefen.luna.model.captcha

enum class RecaptchaExecuteAction(val action: String) {
    LOGIN("login"), SIGNUP("signup"), FORGET_PASSWORD("forgetPassword"), UPDATE_IDENTIFIER("updateIdentifier")
}

/*
 * Two-string callback taking a token and password; both are discarded without effect.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

internal object NoOpStringAction: (String, String) -> Unit {
    override fun invoke(token: String, password: String) {
        ignore(token , password)
    }

    private fun ignore(token: String, pwd: String) {

    }
}

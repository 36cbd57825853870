package com.brabefen.luna.onboard.forgotpwd.ui

/**
 * Two-string callback that ignores both arguments and returns nothing.
 */
internal object NoOpStringAction: (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        ignore(p1 , p2)
    }

    private fun ignore(token: String, pwd: String) {

    }
}

/*
 * Function object whose invoke forwards directly to the wrapped callback.
 */
package com.brabefen.luna.onboard.login.ui

class GoogleSignInCallback(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}

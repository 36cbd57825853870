/*
 * Function object whose invoke simply calls the wrapped no-argument callback.
 */
package com.brabefen.luna.onboard.login.ui

class UnitCallbackWrapper(
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}

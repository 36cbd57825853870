/*
 * Turns a Boolean result callback into a no-argument action that always reports false.
 */
package com.brabefen.luna.onboard.registration.ui

class SetFalseAction(
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = onResult(false)
}

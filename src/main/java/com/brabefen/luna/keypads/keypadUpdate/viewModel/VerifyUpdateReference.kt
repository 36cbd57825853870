/*
 * Wraps the view model's verifyUpdate as a plain no-argument function value.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

class VerifyUpdateReference(private val receiver: KeypadUpdatingViewModel) : () -> Unit {
    override fun invoke() {
        verifyUpdate()
    }

    private fun verifyUpdate() = receiver.verifyUpdate()
}

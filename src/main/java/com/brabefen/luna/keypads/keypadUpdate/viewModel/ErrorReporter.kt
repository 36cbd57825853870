/*
 * Passes any thrown error to the view model's onUpdateError, with a fixed message when the error
 * has none.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

class ErrorReporter(private val model: KeypadUpdatingViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val failMessage = error.localizedMessage ?: "Failed to update keypad"
        model.onUpdateError(
            failMessage,
            error
        )
    }

}

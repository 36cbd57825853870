/*
 * Forwards each call to the wrapped dismiss callback, unchanged.
 */
package com.brabefen.luna.sharedUseCases.integrations

class OnDismissLambda(private val onDismiss: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDismiss()
    }
}

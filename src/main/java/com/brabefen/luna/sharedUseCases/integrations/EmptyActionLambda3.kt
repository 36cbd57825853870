/*
 * Singleton no-argument function object whose invoke does nothing.
 */
package com.brabefen.luna.sharedUseCases.integrations

internal object EmptyActionLambda3 : () -> Unit {
    override fun invoke() {}
}

/*
 * Singleton no-op callback for parameters that expect a () -> Unit.
 */
package com.brabefen.luna.sharedUseCases.integrations

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Singleton zero-argument callback that does nothing and returns Unit when invoked.
 */
package com.brabefen.luna.onboard.third.party.ui

object NoOpActionOne : () -> Unit {
    override fun invoke() = Unit
}

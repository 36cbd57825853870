/*
 * A function object that takes no arguments and does nothing.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

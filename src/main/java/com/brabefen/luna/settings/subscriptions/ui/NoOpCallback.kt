/*
 * A shared no-argument callback whose call has no effect.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}

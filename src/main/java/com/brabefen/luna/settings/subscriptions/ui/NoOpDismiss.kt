/*
 * A dismiss callback that ignores its call and returns Unit.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal object NoOpDismiss : () -> Unit {
    override fun invoke() = Unit
}

/*
 * A confirm callback that does nothing when invoked and returns Unit.
 */
package com.brabefen.luna.settings.subscriptions.ui

internal object NoOpConfirm : () -> Unit {
    override fun invoke() = Unit
}

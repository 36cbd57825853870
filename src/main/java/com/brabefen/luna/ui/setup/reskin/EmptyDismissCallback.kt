/*
 * Stateless singleton callback that ignores every invocation, used as a no-op handler.
 */
package com.brabefen.luna.ui.setup.reskin

internal object EmptyDismissCallback : () -> Unit {
    override fun invoke() { }
}

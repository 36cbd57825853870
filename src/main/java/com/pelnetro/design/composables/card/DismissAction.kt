/*
 * Wraps onDismiss as a function object; invoking it calls onDismiss.
 */
package com.pelnetro.design.composables.card

internal class DismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onDismiss.invoke()
    }
}

/*
 * Wraps onConfirm as a function object; invoking it calls onConfirm.
 */
package com.pelnetro.design.composables.card

internal class ConfirmAction(
    private val onConfirm: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onConfirm.invoke()
    }
}

/*
 * Action that reports a false result to onResult and does nothing else.
 */
package com.brabefen.luna.ui.common.universal.setup

class DismissWithFalseAction(
    private val onResult: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        onResult(false)
    }
}

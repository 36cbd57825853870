/*
 * Reports a false result through onResult, then runs onRun, in that order.
 */
package com.brabefen.luna.ui.common.universal.setup

class DismissAndRunAction(
    private val onResult: (Boolean) -> Unit,
    private val onRun: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onResult(false)
        onRun()
    }
}

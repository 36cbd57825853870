/*
 * Combines two actions into one that runs the first and then the second; if the first throws, the
 * second does not run.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

internal data class RunBothAction(
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        firstAction()
        secondAction()
    }
}

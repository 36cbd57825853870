/*
 * Parameterless callback that does nothing when invoked; a placeholder () -> Unit.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}

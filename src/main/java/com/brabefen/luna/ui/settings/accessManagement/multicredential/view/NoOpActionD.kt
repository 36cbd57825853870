/*
 * A no-argument callback that does nothing, for any () -> Unit slot.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

object NoOpActionD : () -> Unit {
    override fun invoke() { }
}

/*
 * A no-argument callback that does nothing, for any () -> Unit slot.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

object NoOpActionG : () -> Unit {
    override fun invoke() { }
}

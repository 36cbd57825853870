/*
 * A no-argument callback that does nothing, for any () -> Unit slot.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

object NoOpActionH : () -> Unit {
    override fun invoke() { }
}

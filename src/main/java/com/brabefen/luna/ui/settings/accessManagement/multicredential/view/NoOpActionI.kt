/*
 * A no-argument callback that does nothing, for any () -> Unit slot.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

internal object NoOpActionI : () -> Unit {
    override fun invoke() { }
}

/*
 * Provides a shared zero-argument cancel callback that does nothing when invoked.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

object NoOpCancelCallback: () -> Unit {
    override fun invoke() {

    }
}

/*
 * Singleton no-op callback: invoking it with no arguments does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyApplyAction : () -> Unit {
    override fun invoke() {
    }
}

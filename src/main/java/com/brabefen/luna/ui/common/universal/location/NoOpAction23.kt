/*
 * Shared function object; its invoke body is empty and touches no state.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction23 : () -> Unit {
    override fun invoke() {}
}

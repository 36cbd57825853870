/*
 * Shared no-argument callback whose invoke body is empty, so calling it has no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyBackAction : () -> Unit {
    override fun invoke() {
    }
}

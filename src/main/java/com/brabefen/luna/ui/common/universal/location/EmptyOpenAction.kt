/*
 * Do-nothing callback; calling it has no observable effect.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyOpenAction : () -> Unit {
    override fun invoke() {
    }
}

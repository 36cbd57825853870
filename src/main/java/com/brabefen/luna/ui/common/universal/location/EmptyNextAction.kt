/*
 * Singleton () -> Unit whose invoke performs no action.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyNextAction : () -> Unit {
    override fun invoke() {
    }
}

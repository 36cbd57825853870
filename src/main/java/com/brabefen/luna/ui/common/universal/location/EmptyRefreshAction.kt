/*
 * Singleton callback that accepts no arguments and does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyRefreshAction : () -> Unit {
    override fun invoke() {
    }
}

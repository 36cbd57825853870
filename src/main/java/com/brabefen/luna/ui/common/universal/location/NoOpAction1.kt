/*
 * Singleton function object taking no arguments; calling it does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction1 : () -> Unit {
    override fun invoke() {}
}

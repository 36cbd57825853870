/*
 * Shared no-argument function object; calling it has no side effects.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction16 : () -> Unit {
    override fun invoke() {}
}

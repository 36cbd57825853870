/*
 * Another do-nothing callback with its own shared instance, separate from NoOpAction.
 */
package com.brabefen.luna.ui.common

internal class NoOpAction2 : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val instance = NoOpAction2()
    }
}

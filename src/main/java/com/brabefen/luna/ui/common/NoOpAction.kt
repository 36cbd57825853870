/*
 * A shared function object that does nothing when invoked, usable as an empty callback.
 */
package com.brabefen.luna.ui.common

internal class NoOpAction : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val instance = NoOpAction()
    }
}

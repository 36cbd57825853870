/*
 * Wraps onHelp as a function object that calls it with no arguments.
 */
package com.brabefen.luna.settings.subscriptions.ui

class HelpClickAction(
    private val onHelp: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onHelp()
    }
}

package com.brabefen.luna.onboard.third.party.ui

/**
 * Visible only in this file, with a single shared instance.
 */
private object NoOpAction3 : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}

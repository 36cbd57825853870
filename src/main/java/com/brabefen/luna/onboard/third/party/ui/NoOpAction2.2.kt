package com.brabefen.luna.onboard.third.party.ui

/**
 * File-private object, usable wherever a no-argument callback is expected.
 */
private object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // no op
    }
}

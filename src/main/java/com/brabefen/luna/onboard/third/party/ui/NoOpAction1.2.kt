package com.brabefen.luna.onboard.third.party.ui

/**
 * Private to this file; one stateless instance serves every call.
 */
private object NoOpAction1 : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}

package com.brabefen.luna.onboard.registration.ui

/**
 * A shared do-nothing callback, the default for CompleteProfileContent's onSkip.
 */
object NoOpAction : () -> Unit {

    override fun invoke() {
        // NO OPERATION
    }

}

package com.brabefen.luna.onboard.registration.ui

/**
 * Do-nothing handler for places that need an onClick but must not react. It is also the shared
 * default for CompleteProfileContent's onSkip.
 */
internal object NoOpAction: Function0<Unit> {
    override operator fun invoke() {
    }
}

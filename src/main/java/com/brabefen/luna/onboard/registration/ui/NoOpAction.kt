package com.brabefen.luna.onboard.registration.ui

/**
 * Do-nothing handler for places that need an onClick but must not react.
 */
internal object NoOpAction: Function0<Unit> {
    override operator fun invoke() {
    }
}

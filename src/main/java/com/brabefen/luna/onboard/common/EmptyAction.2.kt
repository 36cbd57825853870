package com.brabefen.luna.onboard.common

/**
 * Shared no-op used where a () -> Unit is required but nothing should happen.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}

/*
 * Singleton zero-argument callback; invoking it has no effect whatsoever.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

internal object NoOpAction2: () -> Unit {
    override fun invoke() {}
}

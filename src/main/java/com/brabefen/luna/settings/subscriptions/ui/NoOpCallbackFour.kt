/*
 * A shared callback that does nothing, for slots requiring a lambda.
 */
package com.brabefen.luna.settings.subscriptions.ui

object NoOpCallbackFour : () -> Unit {
    override fun invoke() {}
}

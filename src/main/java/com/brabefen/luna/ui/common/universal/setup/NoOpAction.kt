/*
 * Does nothing. DeviceRegistrationFailureScreen checks for this exact instance to treat help as
 * absent.
 */
package com.brabefen.luna.ui.common.universal.setup

object NoOpAction : () -> Unit {
    override fun invoke() {}
}

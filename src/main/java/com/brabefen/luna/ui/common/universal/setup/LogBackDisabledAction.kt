/*
 * A back-press callback that only logs that back is disabled during registration.
 */
package com.brabefen.luna.ui.common.universal.setup

object LogBackDisabledAction : () -> Unit {
    override fun invoke() {
        LOGGER.info("Back button disabled when registering device")
    }
}

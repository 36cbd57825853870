/*
 * Singleton zero-argument callback; calls return immediately, reading and changing no state
 * whatsoever.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionFour: () -> Unit {
    override fun invoke() {
    }

}

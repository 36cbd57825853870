/*
 * Singleton zero-argument callback that does nothing when invoked, holding and changing no state.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionNine: () -> Unit {
    override fun invoke() {
    }

}

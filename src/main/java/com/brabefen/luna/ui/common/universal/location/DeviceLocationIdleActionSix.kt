/*
 * Singleton callback with no parameters; each invocation is a no-op that holds no state.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionSix: () -> Unit {
    override fun invoke() {
    }

}

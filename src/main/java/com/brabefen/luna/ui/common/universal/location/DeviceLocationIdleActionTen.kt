/*
 * Singleton callback taking no arguments; calling it has no effect and reads no state.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionTen: () -> Unit {
    override fun invoke() {
    }

}

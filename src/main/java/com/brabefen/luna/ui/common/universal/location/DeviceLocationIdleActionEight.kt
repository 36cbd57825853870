/*
 * Singleton zero-argument callback; calling it returns immediately without reading or changing any
 * state.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionEight: () -> Unit {
    override fun invoke() {
    }

}

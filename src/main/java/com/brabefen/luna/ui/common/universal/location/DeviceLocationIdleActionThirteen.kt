/*
 * Singleton zero-argument callback whose invoke body is empty, so every call does nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionThirteen: () -> Unit {
    override fun invoke() {
    }

}

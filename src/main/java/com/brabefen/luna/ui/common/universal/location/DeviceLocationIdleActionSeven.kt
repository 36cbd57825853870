/*
 * Singleton callback taking no arguments whose invoke returns at once without any effect.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionSeven: () -> Unit {
    override fun invoke() {
    }

}

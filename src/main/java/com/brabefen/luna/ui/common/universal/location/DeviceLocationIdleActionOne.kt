/*
 * Singleton zero-argument callback; its one-line empty invoke body makes every call do nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionOne: () -> Unit {
    override fun invoke() {}
}

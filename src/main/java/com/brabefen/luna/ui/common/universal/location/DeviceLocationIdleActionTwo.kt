/*
 * Singleton callback taking no arguments whose empty invoke body makes every call a no-op.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionTwo: () -> Unit {
    override fun invoke() {
    }
}

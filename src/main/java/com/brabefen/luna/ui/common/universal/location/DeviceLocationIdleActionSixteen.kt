/*
 * Singleton zero-argument callback whose empty invoke body returns immediately on every call made.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionSixteen: () -> Unit {
    override fun invoke() {
    }

}

/*
 * Singleton zero-argument callback; each call runs an empty body and has no effect whatsoever.
 */
package com.brabefen.luna.ui.common.universal.location

object DeviceLocationIdleActionTwelve: () -> Unit {
    override fun invoke() {
    }

}

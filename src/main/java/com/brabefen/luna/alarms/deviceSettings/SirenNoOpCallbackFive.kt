/*
 * Single shared no-argument callback; calling it has no effect whatsoever.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackFive : () -> Unit {
    override fun invoke() {
    }
}

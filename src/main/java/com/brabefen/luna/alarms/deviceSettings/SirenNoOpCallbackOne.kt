/*
 * No-argument callback object that ignores every call made to it.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackOne : () -> Unit {
    override fun invoke() {
    }
}

/*
 * One shared instance of an empty callback with no arguments.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackSeven: () -> Unit {
    override fun invoke() {
    }
}

/*
 * Singleton callback taking no arguments whose invoke body is empty.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackTwo : () -> Unit {
    override fun invoke() {
    }
}

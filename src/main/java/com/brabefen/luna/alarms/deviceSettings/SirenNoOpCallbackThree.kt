/*
 * Empty no-argument callback, usable anywhere a () -> Unit is required.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackThree : () -> Unit {
    override fun invoke() {
    }
}

/*
 * Shared zero-argument callback; invoking it changes nothing and returns Unit.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackSix : () -> Unit {
    override fun invoke() {
    }
}

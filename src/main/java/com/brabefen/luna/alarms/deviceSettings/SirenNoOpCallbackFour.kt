/*
 * Stateless shared callback whose invoke returns Unit without doing anything.
 */
package com.brabefen.luna.alarms.deviceSettings

object SirenNoOpCallbackFour : () -> Unit {
    override fun invoke() {
    }
}

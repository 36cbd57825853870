/*
 * A reusable cancel callback that does nothing; instance provides a shared object.
 */
package com.brabefen.luna.alarms.deviceSettings

class NoOpCancelHandler : () -> Unit {
    companion object {
        val instance = NoOpCancelHandler()
    }

    override fun invoke() {

    }
}

/*
 * A reusable dismiss callback that does nothing; instance provides a shared object.
 */
package com.brabefen.luna.alarms.deviceSettings

class NoOpDismissHandler : () -> Unit {
    companion object {
        val instance = NoOpDismissHandler()
    }

    override fun invoke() {

    }
}

/*
 * A reusable click callback that does nothing; instance provides a shared object.
 */
package com.brabefen.luna.alarms.deviceSettings

class NoOpClickHandler : () -> Unit {
    companion object {
        val instance = NoOpClickHandler()
    }

    override fun invoke() {

    }
}

/*
 * A reusable confirm callback that does nothing; instance provides a shared object.
 */
package com.brabefen.luna.alarms.deviceSettings

class NoOpConfirmHandler : () -> Unit {
    companion object {
        val instance = NoOpConfirmHandler()
    }

    override fun invoke() {

    }
}

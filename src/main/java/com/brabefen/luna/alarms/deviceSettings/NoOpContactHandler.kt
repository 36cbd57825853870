/*
 * A callback taking a DoorContact that ignores its argument; instance provides a shared object to
 * reuse.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.DoorContact

class NoOpContactHandler : (DoorContact) -> Unit {
    companion object {
        val instance = NoOpContactHandler()
    }

    override fun invoke(it: DoorContact) {

    }
}

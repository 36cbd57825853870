/*
 * Door states, each tied to the matching DoorState; valueOf turns a server string into one of the
 * four states.
 */
package com.quabevan.model.supporting.position

import com.brabefen.ble2.proto.DoorState

sealed class DoorPosition(val doorState: DoorState) : MechanismPosition() {

    object WideOpen : DoorPosition(DoorState.OPEN)

    object Closed : DoorPosition(DoorState.CLOSED)

    object Uninitialized : DoorPosition(DoorState.INIT)

    object Ajar : DoorPosition(DoorState.AJAR)

    companion object {
        fun valueOf(string: String): DoorPosition {
            // The match is exact and case-sensitive, so "Closed" or null-free unknown text such as
            // "open" both yield Uninitialized.
            return when (string) {
                "closed" -> Closed
                "ajar" -> Ajar
                "wideOpen" -> WideOpen
                else -> Uninitialized
            }
        }
    }

}

/*
 * One reading that pairs a door position with a lock position.
 */
package com.quabevan.model.supporting.position

class DoorSensePosition(
    val doorPosition: DoorPosition,
    val lockPosition: LockPosition
) : MechanismPosition() {

}

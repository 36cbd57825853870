/*
 * Sealed common base so door, lock and combined readings share one type.
 */
package com.quabevan.model.supporting.position

sealed class MechanismPosition {

}

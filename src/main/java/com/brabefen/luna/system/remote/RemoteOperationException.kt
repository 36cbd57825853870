/*
 * Sealed base for remote operation failures, where LowBattery requires a message that the base
 * leaves optional.
 */
package com.brabefen.luna.system.remote

sealed class RemoteOperationException(override val message: String? = null) : Exception(message) {
    data class LowBattery(override val message: String) : RemoteOperationException(message = message) {
        override fun toString(): String {
            return "LowBattery(message=$message)"
        }
    }
}

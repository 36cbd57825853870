/*
 * Drives a lock over a connection by sending status, lock and unlock commands and turning each
 * reply into an AuResult. Connection failures pass through unchanged. Each successful command
 * records the resulting position in currentPosition, which toggle reads to decide whether to lock
 * or unlock.
 */
package com.quabevan.ble.operators

import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.Lock
import com.quabevan.model.supporting.position.LockPosition
import com.quabevan.network.AuResult
import com.google.gson.JsonObject

class OperatorV1(
    val lock: Lock,
    val connection: Connection
) : Operator {
    /**
     * Last known position. It stays null until a check, lock or unlock succeeds, and a failed
     * command leaves it unchanged.
     */
    var currentPosition: LockPosition? = null

    override suspend fun check(): AuResult<LockPosition> = when (val result = connection.send(Command.GetStatus)) {
        is AuResult.Failure -> result
        is AuResult.Success -> {
            val json = result.value as JsonObject
            // Expects a reply shaped like payload.lockState. The state string is lowercased before
            // LockPosition.valueOf maps it.
            val lockState = json.get("payload").asJsonObject.get("lockState").asString.lowercase()
            val position = LockPosition.valueOf(lockState)
            currentPosition = position
            position?.let { AuResult.Success(it) } ?: AuResult.Failure(Error("Unable to parse status response"))
        }
    }

    override suspend fun lock(): AuResult<LockPosition> = when (val result = connection.send(Command.Lock)) {
        is AuResult.Failure -> result
        is AuResult.Success -> {
            currentPosition = LockPosition.Locked
            AuResult.Success(LockPosition.Locked)
        }
    }

    override suspend fun toggle(): AuResult<LockPosition> {
        // Query the lock first when its position is not yet known
        if (currentPosition == null) check()
        // If the status check failed, the position is still null, so toggle fails here instead of
        // guessing.
        return when (currentPosition ?: return AuResult.Failure(Error("No known lock position"))) {
            LockPosition.Locked -> unlock()
            LockPosition.Unlocked -> lock()
            else -> AuResult.Failure(Error("Invalid lock position to toggle"))
        }
    }

    override suspend fun unlock(): AuResult<LockPosition> = when (val result = connection.send(Command.Unlock)) {
        is AuResult.Failure -> result
        is AuResult.Success -> {
            currentPosition = LockPosition.Unlocked
            AuResult.Success(LockPosition.Unlocked)
        }
    }

}

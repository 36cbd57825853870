/*
 * Reads and writes lock settings held as Parameter objects, filling in or sending each one's value
 * and returning the same object on success. The door ajar alert time comes from the lock model and
 * is written through the remote repository rather than the connection. Door sense is read from the
 * door state and can only be turned off, by resetting the magnetometer. Every other setting goes
 * over the lock connection with GetSetting or SetSetting, and the parameter's own value setter
 * parses the JSON reply.
 */
package com.quabevan.ble.configurators

import com.quabevan.BrabeFen
import com.quabevan.ble.connection.LockConnection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.network.AuResult
import com.google.gson.JsonObject

class ConfiguratorV1(val lock: com.quabevan.model.Lock, val connection: LockConnection): Configurator {

    override suspend fun read(setting: Parameter<*>): AuResult<Parameter<*>> {
        // special handling for the door ajar alert
        if (setting is Parameter.DoorAjarAlertTime) {
            // The value comes from the lock model, not from a connection round trip, and null is
            // reported as the lock not supporting door ajar alerts.
            val result = lock.doorAjarTiming?.toInt()
            if (result != null) {
                setting.value = result
                return AuResult.Success(setting)
            } else {
                return AuResult.Failure(Error("Unable to retrieve door ajar alert setting because lock does not support door ajar alerts"))
            }
        } else if (setting is Parameter.DoorSense) {
            val result = connection.send(Command.GetDoorState(setting))
            when (result) {
                is AuResult.Success -> {
                    val json = result.value
                    if (json is JsonObject) {
                        // Door sense counts as enabled for any reported value except the string
                        // Init, so Init gives false and anything else gives true.
                        setting.value = json
                            .get("payload")
                            .asJsonObject
                            .get("value")
                            .asString != "Init"
                        return AuResult.Success(setting)
                    }
                }

                is AuResult.Failure -> return result
            }

            // Reached when the send succeeds but the reply is not a JsonObject.
            return AuResult.Failure(Error("Unable to read door sense setting"))
        }

        // if any other setting, get it
        val result = connection.send(Command.GetSetting(setting))
        when (result) {
            is AuResult.Success -> {
                val json = result.value as JsonObject
                // The raw JsonElement is handed to the parameter's value setter, which converts it
                // to its own type and keeps the old value if it cannot.
                setting.value = json
                    .get("payload")
                    .asJsonObject
                    .get("value")
                return AuResult.Success(setting)
            }

            else -> return AuResult.Failure(Error("Unable to read ${setting.name}"))
        }
    }

    override suspend fun write(setting: Parameter<*>): AuResult<Parameter<*>> {
        // special handling for the door ajar alert
        if (setting is Parameter.DoorAjarAlertTime) {
            val connectionId = lock.id
            if (connectionId != null) {
                val update = JsonObject()
                update.addProperty(setting.name, (setting.value as Int))
                // The update is keyed by the setting's name, so for this parameter the remote
                // field is doorStateOpenTimeout.
                val result = BrabeFen.remoteRepo.updateLock(connectionId, update)
                if (result is AuResult.Success) {
                    return AuResult.Success(setting)
                }
            }
            return AuResult.Failure(Error("Unable to update door ajar alert timing"))
        } else if (setting is Parameter.DoorSense){
            // Only a request to disable door sense is carried out, as a magnetometer reset; a
            // request for true is refused.
            if (setting.value == false) {
                return when (val result = connection.send(Command.ResetMagnetometer)) {
                    is AuResult.Success -> AuResult.Success(setting)
                    is AuResult.Failure -> result
                }
            } else {
                return AuResult.Failure(Error("Door sense can only be enabled in calibration"))
            }
        }

        // if any other setting, set it
        val result = connection.send(Command.SetSetting(setting))
        // Any non-success result from SetSetting is replaced by a generic error naming the
        // setting, unlike the door sense path, which returns the connection's own failure.
        when (result) {
            is AuResult.Success -> {
                return AuResult.Success(setting)
            }
            else -> return AuResult.Failure(Error("Unable to write ${setting.name}"))
        }
    }

    companion object Factory {
        fun create(lock: com.quabevan.model.Lock, connection: LockConnection): ConfiguratorV1 {
            return ConfiguratorV1(lock, connection)
        }
    }
}

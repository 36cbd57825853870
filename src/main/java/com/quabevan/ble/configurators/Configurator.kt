package com.quabevan.ble.configurators

import com.quabevan.network.AuResult

/**
 * Reads and writes a lock's settings.
 */
interface Configurator {
    suspend fun read(setting: Parameter<*>): AuResult<Parameter<*>>

    suspend fun write(setting: Parameter<*>): AuResult<Parameter<*>>
}

package com.quabevan.ble.connection.supporting

/**
 * A command that carries another; the connection runs the inner one.
 */
interface CommandWrapper {
    val command: Command
}

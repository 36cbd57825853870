/*
 * Supplies an open keypad connection for a check, and closes it afterwards.
 */
package com.brabefen.luna.model

interface KeypadOTACheckConnect {
    val keypadConnection: Keypad

    fun closeKeypadConnection()
}

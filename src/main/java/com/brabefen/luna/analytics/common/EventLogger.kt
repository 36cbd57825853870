/*
 * Contract that sends one wrapped Event when logThis is called.
 */
package com.brabefen.luna.analytics.common

interface EventLogger {
    val event: Event

    fun logThis()
}

/*
 * Supplies a navigation options block that pops the back stack up to destination id 0 before
 * navigating.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavOptionsBuilder

object CheckingUpdatesNavOptions {
    fun popUpToStart(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(0)
    }
}

/*
 * Supplies the options block for retry navigation, popping the back stack up to destination id 0
 * first.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavOptionsBuilder

object RetryCheckingUpdatesNavOptions {
    fun popUpToStart(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo(0)
    }
}

/*
 * A stateless predicate object that accepts a successful hub result only when the wrapped hub
 * reports isOnline, so failures cannot be passed in.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

object OnlineHubFilter : (AuResult.Success<out WindowActuatorHub>) -> Boolean {
    override fun invoke(it: AuResult.Success<out WindowActuatorHub>) = it.value.isOnline()
}

package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem

internal object ExtractSystemResult: (AuResult<WindowActuatorSystem>) -> WindowActuatorSystem? {
    override fun invoke(it: AuResult<WindowActuatorSystem>): WindowActuatorSystem? {
        // Failure is collapsed to null, so its error detail never reaches callers.
        return when(it){
            is AuResult.Failure -> null
            is AuResult.Success -> it.value
        }
    }
}

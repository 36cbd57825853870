package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem

internal object ExtractSystemResult: (AuResult<WindowActuatorSystem>) -> WindowActuatorSystem? {
    override fun invoke(it: AuResult<WindowActuatorSystem>): WindowActuatorSystem? {
        // Failure is thrown as its own error, which a Single's map hands to the subscriber.
        return when(it){
            is AuResult.Failure -> throw it.error
            is AuResult.Success -> it.value
        }
    }
}

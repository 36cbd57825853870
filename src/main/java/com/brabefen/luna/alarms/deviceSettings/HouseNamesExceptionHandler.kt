/*
 * Turns any exception that reaches this coroutine handler into a failure event on the view model's
 * houseNamesResult flow, so observers see the error as state.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A CoroutineExceptionHandler that sets the house names error when an exception occurs.
 */
internal class HouseNamesExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: AlarmDeviceSettingsViewModel
) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    /**
     * Every failure is written to houseNamesResult, whichever coroutine raised it. Only the
     * message is kept, and it may be null.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.houseNamesResult.update {
            ViewModelResult.Failure.forEvent(exception.message)
        }
    }
}

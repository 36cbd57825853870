/*
 * A coroutine context element registered under the key it is given. When a coroutine that carries
 * it fails with an uncaught exception, the error goes to the view model's shared logger.
 */
package com.brabefen.luna.cameras.onboarding

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Logs exceptions that escape the onboarding coroutines
 */
class WaitForNewOnboardingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CameraOnboardViewModel.logger.error("CoroutineException caught", exception)
    }

}

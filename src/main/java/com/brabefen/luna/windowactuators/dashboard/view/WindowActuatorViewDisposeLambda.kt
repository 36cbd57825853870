/*
 * Effect block shaped for a DisposableEffect. It does nothing when the effect starts and returns a
 * result whose dispose logs a warning and then resets the dashboard view model.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One logger for the file, named after the view rather than this class.
 */
private val logger: Logger = LoggerFactory.getLogger("WindowActuatorView")

class WindowActuatorViewDisposeLambda constructor(private val model: WindowActuatorDashboardViewModel) :
    Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                logger.warn("WindowActuatorView leave composition")
                // Compose calls dispose when the effect leaves the composition or its keys change,
                // so reset runs at each of those points.
                model.reset()
            }
        }
    }
}

/*
 * Dismisses a schedule error by clearing it on the model, then popping back one navigation entry.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.navigation.NavHostController

class ErrorDismissAction(
    private val model: CameraSchedulesViewModel,
    private val controller: NavHostController,
) : () -> Unit {
    override operator fun invoke() {
        model.clearError()
        controller.popBackStack()
    }
}

/*
 * Forwards to the view model's clearChangeSaved, a suspend call that needs a coroutine.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal suspend fun ClearChangeSavedEffect(model: CameraSettingsViewModel) {
    model.clearChangeSaved()
}

/*
 * Sets the doorbell notification mode in the settings DTO; doorbellNotificationModeUpdate applies
 * it for every mode except GEO_FENCE_DYNAMIC, which returns before reaching it.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings

internal class UpdateNotificationModeSetting(private val value: EagleSettings.DoorbellNotificationMode) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        doorbellNotificationMode = value
    )
}

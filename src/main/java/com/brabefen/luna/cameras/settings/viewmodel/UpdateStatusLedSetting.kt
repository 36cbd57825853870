/*
 * Writes a status LED choice into the device part of the settings DTO.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toDto

internal class UpdateStatusLedSetting(private val value: EagleSettings.StatusLed) : Function1<EagleSettingsDto, EagleSettingsDto> {
    /**
     * The model value goes through toDto first; other device fields keep their current values.
     */
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        deviceDto = current.deviceDto.copy(statusLEDEnabled = value.toDto())
    )
}

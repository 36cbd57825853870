package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

class DeviceOptionUpdate(private val enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto {
    /**
     * Changes only solarPanel and keeps every other device field.
     */
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(deviceDto = currentSettingsDto.deviceDto.copy(solarPanel = enabled))
}

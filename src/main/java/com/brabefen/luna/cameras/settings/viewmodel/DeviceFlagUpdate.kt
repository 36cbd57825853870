package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

class DeviceFlagUpdate(private val enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto {
    /**
     * Changes only enabled and leaves other device fields as they are.
     */
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(
                    deviceDto = currentSettingsDto.deviceDto.copy(enabled = enabled)
            )
}

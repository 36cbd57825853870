package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Replaces only deviceDto.speakerVolume, storing the value as given with no range check.
 */
internal class UpdateDeviceIntSetting(private val value: Int) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        deviceDto = current.deviceDto.copy(speakerVolume = value)
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Sets only deviceDto.automaticUpdates; speakerVolume and other device fields keep their current
 * values.
 */
internal class UpdateDeviceBooleanSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        deviceDto = current.deviceDto.copy(automaticUpdates = value)
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Sets only deviceDto.doorbellAudio; doorbellVolume and other device fields keep their current
 * values.
 */
internal class UpdateDeviceBooleanSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        deviceDto = current.deviceDto.copy(doorbellAudio = value)
    )
}

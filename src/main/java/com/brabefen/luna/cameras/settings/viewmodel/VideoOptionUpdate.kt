package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

class VideoOptionUpdate(private val enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto {
    /**
     * Changes only nightVisionEnabled and keeps every other video field.
     */
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(videoDto = currentSettingsDto.videoDto.copy(nightVisionEnabled = enabled))
}

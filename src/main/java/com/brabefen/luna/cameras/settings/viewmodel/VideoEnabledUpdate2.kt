/*
 * Settings transform that sets only the video rotate180 flag to the given value and keeps all
 * other DTO fields.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

class VideoEnabledUpdate2(private val enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto {
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(videoDto = currentSettingsDto.videoDto.copy(rotate180 = enabled))
}

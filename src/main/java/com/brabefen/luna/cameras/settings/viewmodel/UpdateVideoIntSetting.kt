package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Replaces only videoDto.clipLength; every other field keeps its value from current.
 */
internal class UpdateVideoIntSetting(private val value: Int) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        videoDto = current.videoDto.copy(clipLength = value)
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Sets only videoDto.nightVisionColored; clipLength and other video fields are left untouched.
 */
internal class UpdateVideoBooleanSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        videoDto = current.videoDto.copy(nightVisionColored = value)
    )
}

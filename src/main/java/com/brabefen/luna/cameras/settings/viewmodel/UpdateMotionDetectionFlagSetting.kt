package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

internal class UpdateMotionDetectionFlagSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    /**
     * withGlobalMotionSetting is applied after vehicle changes, so it sees the new
     * value.
     */
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        motionDetectionDto = current.motionDetectionDto.copy(
            vehicle = value
        ).withGlobalMotionSetting()
    )
}

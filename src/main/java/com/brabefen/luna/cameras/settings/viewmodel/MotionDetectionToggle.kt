package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

class MotionDetectionToggle(private val enabled: Boolean): (EagleSettingsDto) -> EagleSettingsDto {
    /**
     * withGlobalMotionSetting runs on the copy, so it sees the new pet flag.
     */
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(
                    motionDetectionDto = currentSettingsDto.motionDetectionDto.copy(pet = enabled)
                            .withGlobalMotionSetting()
            )
}

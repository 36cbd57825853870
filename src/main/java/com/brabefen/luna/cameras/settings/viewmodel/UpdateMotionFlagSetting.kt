/*
 * Gives a setter that writes the end-recording-on-no-motion flag into the motion detection part of
 * the settings DTO.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Sets endRecordingOnNoMotion without calling withGlobalMotionSetting, unlike the motion-alerts update.
 */
internal class UpdateMotionFlagSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    /**
     * Other motion detection fields, such as vehicle, keep their current values.
     */
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        motionDetectionDto = current.motionDetectionDto.copy(endRecordingOnNoMotion = value)
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toDto

/**
 * The model Level goes through toDto before being stored as videoDto.videoStreamingQuality;
 * other video fields stay unchanged.
 */
internal class UpdateVideoLevelSetting(private val value: EagleSettings.Level) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        videoDto = current.videoDto.copy(videoStreamingQuality = value.toDto())
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toDto

/**
 * Watermark is stored as videoDto.watermarkDto after toDto conversion; other video fields
 * keep their current values.
 */
internal class UpdateWatermarkSetting(private val value: EagleSettings.Watermark) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        videoDto = current.videoDto.copy(watermarkDto = value.toDto())
    )
}

package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * Builds a new CameraZoneDto from resolution and zones, so nothing from the previous detectionZones
 * carries over.
 */
internal class UpdateCameraZoneSetting(private val value: EagleSettings.CameraZone) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        detectionZones = EagleSettingsDto.CameraZoneDto(resolution = value.resolution, zones = value.zones)
    )
}

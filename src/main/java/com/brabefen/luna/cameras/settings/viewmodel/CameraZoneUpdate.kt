/*
 * Replaces the privacy zones of a settings DTO with the resolution and zones of the given camera
 * zone, while copy carries every other field over unchanged.
 */
package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings

class CameraZoneUpdate(private val zone: EagleSettings.CameraZone): (EagleSettingsDto) -> EagleSettingsDto {
    override fun invoke(currentSettingsDto: EagleSettingsDto): EagleSettingsDto =
            currentSettingsDto.copy(
                    privacyZones = EagleSettingsDto.CameraZoneDto(zone.resolution, zone.zones)
            )
}

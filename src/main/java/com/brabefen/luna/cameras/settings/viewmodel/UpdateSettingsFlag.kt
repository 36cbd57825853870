package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Touches only motionNotifications; all settings content in current passes through unchanged.
 */
internal class UpdateSettingsFlag(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        motionNotifications = value
    )
}

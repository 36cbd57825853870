package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto

/**
 * Sets only the top-level notifyWhenTampered flag; nested DTOs are left as they are.
 */
internal class UpdateTopLevelFlagSetting(private val value: Boolean) : Function1<EagleSettingsDto, EagleSettingsDto> {
    override fun invoke(current: EagleSettingsDto): EagleSettingsDto = current.copy(
        notifyWhenTampered = value
    )
}

/*
 * Hilt assisted factory that creates VacationModeViewModel for a given lockId.
 */
package com.brabefen.luna.ui.settings.vacationMode

import dagger.assisted.AssistedFactory

@AssistedFactory
interface VacationModeViewModelFactory {
    fun create(
        lockId: String
    ): VacationModeViewModel
}

/*
 * Dagger assisted factory that builds a DoorbellAccessLevelViewModel from ids supplied at runtime.
 * The distinct @Assisted names keep its two String parameters apart.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface DoorbellAccessLevelViewModelFactory {
    fun create(
        @Assisted("profileUserId") profileUserId: String,
        @Assisted("doorbellId") doorbellId: String
    ): DoorbellAccessLevelViewModel
}

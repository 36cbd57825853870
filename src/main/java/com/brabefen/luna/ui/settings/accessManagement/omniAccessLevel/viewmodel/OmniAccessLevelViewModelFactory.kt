/*
 * Dagger assisted factory that builds an OmniAccessLevelViewModel from a profile user id and a
 * system id supplied at call time.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface OmniAccessLevelViewModelFactory {
    fun create(
        @Assisted("mProfileUserId") mProfileUserId: String,
        @Assisted("mSystemId") mSystemId: String
    ): OmniAccessLevelViewModel
}

/*
 * Hilt assisted factory for the view model. It defaults userID to the current user's id, or an
 * empty string when there is no current user, and defaults houseId to null.
 */
package com.brabefen.luna.ui.main.announcement

import com.brabefen.luna.model.User
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AnnouncementAlertViewModelFactory {
    fun create(
        @Assisted("userID") userID: String = User.currentUser()?.userID ?: "",
        @Assisted("houseId") houseId: String? = null,
    ): AnnouncementAlertViewModel
}

/*
 * Creates UserSettingViewModel with a caller-supplied showRegion through Dagger assisted
 * injection.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import dagger.assisted.AssistedFactory

@AssistedFactory
interface UserSettingViewModelFactory {
	fun create(showRegion: Boolean): UserSettingViewModel
}

/*
 * Builds the user settings view model from a factory, passing the showRegion flag read from the
 * activity's launch intent, which is false when the extra is absent.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import androidx.lifecycle.ViewModel

class UserSettingViewModelCreator(private val activity: UserSettingsActivity) : (UserSettingViewModelFactory) -> ViewModel {

    override fun invoke(factory: UserSettingViewModelFactory): ViewModel {
        return factory.create(
            activity.intent.getBooleanExtra(
                "UserSettingsActivity.showRegion",
                false
            )
        )
    }
}

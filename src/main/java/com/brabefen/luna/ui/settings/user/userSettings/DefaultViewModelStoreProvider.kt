/*
 * Returns the activity's view model store on each call, for use where a store supplier is
 * expected.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

/*
 * Builds the entry code view model from the activity's lock id, the current user's id and the
 * access control type from the launch intent.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType

class EntryCodeViewModelCreator(private val activity: EntryCodeSetupActivity) :
    (EntryCodeViewModelFactory) -> ViewModel {

    override fun invoke(factory: EntryCodeViewModelFactory): ViewModel {
        // With no extras or no such key the entry code type is used; a value of another class
        // makes the cast throw.
        val type = (activity.intent.extras?.getSerializable("accessControlModelType")
            ?: AccessControlModelType.TYPE_ENTRYCODE) as AccessControlModelType
        return factory.create(
            true,
            activity.mLockId,
            User.currentUser().userID,
            false,
            type
        )
    }
}

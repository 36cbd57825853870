package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.repository.HouseRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The args come from AccessControlViewModelFactory when the view model is created; Hilt supplies
 * only the application and the repository.
 */
@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application,
    @Assisted private val args: AccessControlViewModelArgs,
    private val houseRepository: HouseRepository,
) : AndroidViewModel(application) {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }

    enum class ExternalFingerprintAlertType {
        OWNER, GUEST, OTHERS
    }

    /**
     * Sealed, so a when over AlertState can be exhaustive without an else branch, and adding a
     * subtype makes such a when incomplete.
     */
    sealed class AlertState {
        object DismissAlert : AlertState()
        object InitiateAlert : AlertState()

        /**
         * A plain class, so two instances holding the same values are not equal; only the data
         * classes below compare by value.
         */
        class RemoveGuestAlert(
            val accessControlData: AccessControlData?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState() {
        }

        class RemoveYourSelfAlert(val userActionOnAlert: UserActionOnAlert?) : AlertState()

        object FinishRemovingUser : AlertState()

        object FinishRemovingUserSelf : AlertState()

        class VideoSubscriptionAlert(val userActionOnAlert: UserActionOnAlert?) : AlertState()


        class UserHasZwaveAlert(
            val zwaveEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        class UserHasHomeKitAlert(
            val homeKitEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        class UserHasZwaveAndHomeKitAlert(
            val zwaveEnabledLocks: String?,
            val homeKitEnabledLocks: String?,
            val userActionOnAlert: UserActionOnAlert?
        ) : AlertState()

        enum class UserActionOnAlert {
            POSITIVE, NEGATIVE
        }

        /**
         * As a data class, two alerts with the same title and description resource ids are equal.
         */
        data class UserHasExternalFingerprintAlert(
            @StringRes val title: Int,
            @StringRes val description: Int
        ) : AlertState()

        data class ErrorRemovingAllCredential(
            val errorTitle: String?,
            val errorMessage: String?
        ) : AlertState() {
        }
    }
}

package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserActionOnAlert.CANCEL
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserActionOnAlert.OK
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.model.data.RemoveUserResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies args when the view model is created; every other dependency is
 * injected.
 */
@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application,
    @Assisted val args: AccessControlViewModelArgs,
    private val houseRepository: HouseRepository,
    private val accessControlRepository: AccessControlRepository,
    private val dataStreamMediator: RxDataStreamMediator,
    private val managedLockConnection: ManagedLockConnection
) : AndroidViewModel(application) {

    /**
     * Each alert is wrapped with forEvent. postValue allows posting from any thread, but if
     * several values are posted before the main thread runs, observers only get the last one.
     */
    private val alertStateLiveData = MutableLiveData<ViewModelResult<AlertState>>()
    enum class ExternalFingerprintAlertType { OWNER, GUEST, OTHERS }

    fun dismissAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.DismissAlert))
    }

    /**
     * Check order matters. The combined Z-Wave and HomeKit alert must come before either single
     * check, and the self or other-user outcome is only reached when no lock alert applies.
     */
    fun showUserRemovalAlert(house: House, deleteUserId: String?) {
        if (hasZwaveLock() && hasHomekitOwnedLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasZwaveAndHomeKitAlert(getZwaveLockNames(house), getHomekitLockNames(house), null)))
        } else if (hasZwaveLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasZwaveAlert(getZwaveLockNames(house), null)))
        } else if (hasHomekitOwnedLock()) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasHomeKitAlert(getHomekitLockNames(house), null)))
        } else if (deleteUserId == User.currentUser().userID) {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUserSelf))
        } else {
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
        }
    }

    fun checkExternalFingerprintAlert() {
        // Runs in viewModelScope, so the checks are cancelled when the view model is cleared.
        viewModelScope.launch {
            // A doorbell subscription takes priority over any fingerprint alert.
            if (isSubscribedToDoorbell()) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.VideoSubscriptionAlert(null)))
            } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.unregister_fingerprint_first_title, R.string.unregister_fingerprint_first_description)))
            } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.failed_to_remove_user, R.string.failed_to_remove_user_description)))
            } else {
                showRemoveUserAlert()
            }
        }
    }

    fun showFailedToRemoveUserAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.failed_to_remove_user, R.string.failed_to_remove_user_description)))
    }

    fun showUnregisterFingerprintAlert() {
        alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasExternalFingerprintAlert(R.string.unregister_fingerprint_first_title, R.string.unregister_fingerprint_first_description)))
    }

    /**
     * Both confirming and dismissing the HomeKit alert lead to the same finish state.
     */
    fun handleHomeKitAlertAction(viewState: AlertState.UserHasHomeKitAlert) {
        when (viewState.userActionOnAlert) {
            OK -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            CANCEL, null -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            else -> {}
        }
    }

    fun handleUserRemovalAction(viewStateAction: AlertState.UserActionOnAlert?) {
        when (viewStateAction) {
            OK -> {
                // Each invitation ID is revoked with its own removeUser call.
                fun revokeInvitationCode(invitationIDs: Set<String>) {
                    invitationIDs.forEach { removeUser(it) }
                }
                // With no view state, nothing is removed and the alert stays as it is.
                getViewState()?.let { viewState ->
                    when (viewState.wrappedUser) {
                        is AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                            // Converting to a set keeps a repeated invitation ID from being
                            // revoked twice.
                            revokeInvitationCode(
                                viewState.wrappedUser.invitedUser.invitationIDs.toSet()
                            )
                        }
                        is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                            removeUser(viewState.wrappedUser.user.userID)
                        }
                        else -> null
                    }
                }
            }
            // A missing action is handled like a cancel.
            CANCEL, null -> dismissAlert()
            else -> {}
        }
    }

    fun handleVideoSubscriptionAction(viewState: AlertState.VideoSubscriptionAlert) {
        when (viewState.userActionOnAlert) {
            OK -> showRemoveUserAlert()
            CANCEL, null -> dismissAlert()
            else -> {}
        }
    }

    fun handleZwaveAlertAction(viewState: AlertState.UserHasZwaveAlert) {
        when (viewState.userActionOnAlert) {
            // Every answer to the Z-Wave alert continues the flow. If a HomeKit lock is also
            // present, the HomeKit alert follows it.
            OK, CANCEL, null -> if (hasHomekitOwnedLock()) {
                getViewState()?.let {
                    // The let block evaluates to Unit, which is never null, so the elvis branch
                    // below runs only when getViewState returns null.
                    alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.UserHasHomeKitAlert(getHomekitLockNames(it.house), null)))
                } ?: alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            } else {
                alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            }
            else -> {}
        }
    }

    fun handleZwaveAndHomeKitAlertAction(viewState: AlertState.UserHasZwaveAndHomeKitAlert) {
        when (viewState.userActionOnAlert) {
            OK -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            CANCEL, null -> alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.FinishRemovingUser))
            else -> {}
        }
    }

    private suspend fun handleRemoveUserResponse(removeUserResult: RemoveUserResponse) {
        // With no transaction IDs there is nothing to wait for, so removal counts as complete.
        if (removeUserResult.transactionIDs.isNullOrEmpty()) {
            logger.debug("Removed user from server successfully")
            return
        }
        val notificationChannel = removeUserResult.notificationChannel
        // Without a notification channel, the credential sync result cannot be followed.
        if (notificationChannel == null) {
            logger.debug("Removed user from server successfully")
            return
        }

        val syncRequestResult = SyncRequestResult(
            syncChannelIdentifier = notificationChannel.identifier,
            syncRequestResultIdentifier = removeUserResult.transactionIDs?.size
        )
        // Suspends until the removal sync result arrives on the data stream.
        val result = CredentialSyncDataChannel.checkUserRemovalResult(dataStreamMediator, syncRequestResult)
        if (result is AuResult.Failure) {
            // The title and message come from pinsNotDeleted and may be null.
            alertStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(AlertState.ErrorRemovingAllCredential(
                removeUserResult.asyncErrors?.pinsNotDeleted?.title,
                removeUserResult.asyncErrors?.pinsNotDeleted?.message
            )))
        } else if (result is AuResult.Success) {
            // nothing to report on success
        }
        logger.debug("Removed user from server successfully")
    }

    companion object {
        /**
         * JvmField exposes logger to Java as a plain static field rather than through a getter.
         */
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }
}

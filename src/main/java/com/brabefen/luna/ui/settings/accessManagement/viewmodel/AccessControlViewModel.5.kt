package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    @Assisted private val args: AccessControlViewModelArgs,
    application: Application,
    private val houseRepository: HouseRepository,
    private val doorbellRepository: DoorbellRepository,
    private val accessControlRepository: AccessControlRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    private val lockRepository: LockRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val managedLockConnection: ManagedLockConnection,
    private val accessSaveManager: AccessSaveManager,
) : AndroidViewModel(application) {

    private var alertStateLiveData = MutableLiveData<ViewModelResult<AlertState>>()

    fun removeUser(userId: String) {
        viewModelScope.launch(coroutineDispatcher) {
            val viewState = getViewState()
            if (viewState == null) {
                alertStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent("Could not load the latest user", 130, "tag-remove-user")
                )
                return@launch
            }
            var progress = 0.0f
            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

            // Null when the house has no ID, which ends the removal with error 131 before anything
            // is changed.
            val houseSynced = viewState.house.houseID?.let { houseID ->
                logger.info("Fetching latest user data")
                DatabaseSyncProxy.performHouseSync(getApplication(), houseID).await()
            }
            if (houseSynced == null) {
                alertStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent("Could not load the user house", 131, "tag-remove-user")
                )
                return@launch
            }
            // Only the published view state is refreshed; the rest of this method keeps using the
            // snapshot taken before the sync.
            val viewStateResult = loadViewState()
            // The view state is assigned on the main thread; everything else here reports through
            // postValue from the injected dispatcher.
            withContext(Dispatchers.Main) {
                this@AccessControlViewModel.viewState.value = viewStateResult
            }
            logger.info("Fetching latest user data complete")
            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

            val currentUser: User = viewState.currentUser

            val linkedLocks: MutableList<Lock> = mutableListOf()
            // Only locks owned by the current user have credentials removed and are resynced.
            viewState.locks.forEach { lock ->
                if (lock.hasOwner(currentUser)) {
                    linkedLocks.add(lock)
                }
            }
            val targetUser = User.getFromDB(userId)
            // Background sync stays off while credentials are removed and the locks are resynced
            try {
                BackgroundSyncTask.enabled = false

                if (targetUser != null) {
                    // Remote deletion is requested unless the user's credential is only for this
                    // house.
                    val shouldDeleteRemoteCredential = !targetUser.isCredentialOnlyForHouse(viewState.house)
                    linkedLocks.forEach { lock ->
                        accessSaveManager.deleteCredentialsForUser(lock, targetUser, shouldDeleteRemoteCredential)
                        // The connection is shut down after each lock's credential deletion,
                        // before the sync loop opens it again.
                        managedLockConnection.shutdownNow()
                    }
                }

                // Credential-only users skip the server call, so removal here means deleting lock
                // credentials.
                if (viewState.isLockCredentialOnlyUser) {
                    logger.debug("This manage user $userId is a credential only user, don't need to call remove user from house api")
                } else {
                    val houseID = viewState.house.houseID
                    when (val result = houseRepository.removeUserFromHouse(userId, houseID)) {
                        is AuResult.Success -> handleRemoveUserResponse(result.value)

                        is AuResult.Failure -> {
                            logger.warn("Error attempting to remove user from the server", result.error)
                            alertStateLiveData.postValue(
                                ViewModelResult.Failure(
                                    ViewModelException(
                                        OperationType.EVENT,
                                        result.error,
                                        DefaultSupplementalErrorCodeMapper(result.error)
                                    )
                                )
                            )
                            // This exit skips the per-lock syncs and the closing house sync.
                            return@launch
                        }
                    }
                }

                progress += 0.1f
                alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))

                logger.debug("SYNC START")
                // Splits the remaining progress evenly across the locks, e.g. 0.1 done and 3 locks
                // gives 0.3 per lock. With no locks the quotient is infinite but the loop never
                // uses it.
                val increment = (1.0f - progress) / linkedLocks.size
                linkedLocks.forEach { lock ->
                    logger.debug("Sync: ${lock.id}")
                    try {
                        // The finally below turns background sync back on after each lock, so it
                        // is turned off again before each open.
                        BackgroundSyncTask.enabled = false
                        when (val result = managedLockConnection.open(lock)) {
                            is AuResult.Success -> {
                                logger.debug("connected")
                                if (lock.syncLockNow())
                                    logger.debug("synced")
                                else {
                                    logger.debug("not synced")
                                    logger.error("Failed to sync lock")
                                }
                            }

                            is AuResult.Failure -> {
                                logger.debug("not connected, because of ${result.error}")
                            }
                        }
                    } finally {
                        BackgroundSyncTask.enabled = true
                        // Closing after every lock, connected or not, leaves the next open to
                        // start without a held connection.
                        managedLockConnection.close()
                        progress += increment
                        alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(progress, 1.0f, "tag-remove-user"))
                    }
                }
            } finally {
                // Also runs on the early return after a failed server removal, so background sync
                // is never left off.
                BackgroundSyncTask.enabled = true
            }
            managedLockConnection.close()
            DatabaseSyncProxy.performHouseSync(getApplication(), viewState.house.houseID).await()

            alertStateLiveData.postValue(ViewModelResult.Processing.forEvent(1.0f, 1.0f, "tag-remove-user"))
            // No removal alert is shown when the alert state reports that not all credentials
            // could be removed.
            if (getAlertState2() !is AlertState.ErrorRemovingAllCredential) {
                showUserRemovalAlert(viewState.house, userId)
            }
        }
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }
}

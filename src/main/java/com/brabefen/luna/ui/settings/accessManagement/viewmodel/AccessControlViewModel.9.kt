package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.R
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.InvitedUserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper.RegisteredUserWrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.DismissAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.ErrorRemovingAllCredential
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.FinishRemovingUserSelf
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.InitiateAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.RemoveGuestAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.RemoveYourSelfAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasHomeKitAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasZwaveAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.UserHasZwaveAndHomeKitAlert
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AlertState.VideoSubscriptionAlert
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.quabevan.model.credentials.Credential
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.ConfiguredValue
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import com.quabevan.model.supporting.credentials.schedule.CredentialAccessType
import com.quabevan.model.supporting.credentials.schedule.Rule
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Every lateinit property below must be assigned before any method that reads it runs; reading one
 * earlier throws UninitializedPropertyAccessException, and onCleared always reads
 * managedLockConnection.
 */
@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application
) : AndroidViewModel(application) {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }
    var hasAlarmCodeAccess: Boolean = false

    lateinit var accessControlRepository: AccessControlRepository
    lateinit var lockRepository: LockRepository
    lateinit var dataStreamMediator: RxDataStreamMediator
    lateinit var accessSaveManager: AccessSaveManager

    lateinit var viewStateLiveData: MutableLiveData<ViewModelResult<AccessControlViewState>>
    lateinit var alertStateLiveData: MutableLiveData<ViewModelResult<AlertState>>

    lateinit var managedLockConnection: ManagedLockConnection

    /**
     * OWNER sends removal through the owner alert, GUEST blocks removal, and OTHERS lets removal
     * go ahead.
     */
    enum class ExternalFingerprintAlertType {
        OWNER,
        GUEST,
        OTHERS,
    }

    /**
     * Background sync is enabled again when this screen's model is cleared, and the lock
     * connection it owns is closed.
     */
    public override fun onCleared() {
        BackgroundSyncTask.setEnabled(true)
        managedLockConnection.close()
    }

    /**
     * Append a title item and the [UserAccessibleDoorbell] converted to an [AccessControlBaseItem]
     * to the [itemList]. Currently supports just on/ off.
     *
     * @param itemList The [MutableList] of items to add the converted items to
     * @param doorbell The [UserAccessibleDoorbell] model
     * @param cameraName The [String] name of the camera
     * @param userWrapper The user wrapper
     */
    fun appendDoorbellItems(
        itemList: MutableList<AccessControlBaseItem>,
        doorbell: UserAccessibleDoorbell,
        cameraName: String,
        userWrapper: AccessControlViewState.UserWrapper
    ) {
        logger.info("appendStandAloneDoorbellItem $cameraName")
        logger.info(userWrapper.toString())
        val titleItem: AccessControlBaseItem = createTitleItem(userWrapper, cameraName)
        itemList.add(titleItem)
        val setting: AccessControlBaseItem
        // Only the registered flag and the on/off state vary between the two branches; every other
        // argument is the same.
        val isReg = userWrapper is AccessControlViewState.UserWrapper.RegisteredUserWrapper
        // Only OWNER and NONE are mapped, to on and off. Any other level throws, and by then the
        // title item is already in itemList.
        when (doorbell.accessLevel) {
            AccessLevel.OWNER -> {
                setting = createDeviceItem(
                    doorbell.doorbellId,
                    AccessControlSettingItemValues.STATE_ON,
                    false,
                    isReg,
                    true,
                    true,
                    userWrapper,
                    cameraName
                )
            }
            AccessLevel.NONE -> {
                setting = createDeviceItem(
                    doorbell.doorbellId,
                    AccessControlSettingItemValues.STATE_OFF,
                    false,
                    isReg,
                    true,
                    true,
                    userWrapper,
                    cameraName
                )
            }
            else -> throw IllegalStateException("Doorbell Access level is not recognized")
        }
        itemList.add(setting)
    }

    /**
     * Take [AlertState] from user input. Updates live data with process result.
     * Will process internally.
     */
    fun processUserInput(
        viewState: AlertState
    ) {
        // Processing is posted before any branch runs, so the observer sees it even for alerts
        // that only dismiss. postValue applies on the main thread later, so getAlertState2 called
        // right after this may still return the earlier state.
        alertStateLiveData.postValue(Processing.forEvent(0))
        when (viewState) {
            is InitiateAlert -> {
                checkExternalFingerprintAlert()
            }
            is VideoSubscriptionAlert -> {
                handleVideoSubscriptionAction(viewState)
            }
            is RemoveYourSelfAlert -> {
                // Each call rescans the lock list and queries the repository again. OWNER routes
                // to the owner removal alert, GUEST ends in the failed-removal alert, and only
                // OTHERS goes on to remove the user.
                if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                    handleOwnerRemovalAlert()
                } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                    showFailedToRemoveUserAlert()
                } else {
                    handleUserRemovalAction(viewState.userActionOnAlert)
                }
            }
            is RemoveGuestAlert -> {
                // Same routing as RemoveYourSelfAlert, including the second scan on the else-if.
                if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.OWNER) {
                    handleOwnerRemovalAlert()
                } else if (getExternalFingerprintAlertType() == ExternalFingerprintAlertType.GUEST) {
                    showFailedToRemoveUserAlert()
                } else {
                    handleUserRemovalAction(viewState.userActionOnAlert)
                }
            }
            is UserHasZwaveAlert -> {
                handleZwaveAlertAction(viewState)
            }
            is UserHasHomeKitAlert -> {
                handleHomeKitAlertAction(viewState)
            }
            is UserHasZwaveAndHomeKitAlert -> {
                handleZwaveAndHomeKitAlertAction(viewState)
            }
            is ErrorRemovingAllCredential -> {
                // A failure to remove every credential still ends the self-removal flow, reported
                // as Success with FinishRemovingUserSelf.
                alertStateLiveData.postValue(Success.forEvent(FinishRemovingUserSelf))
            }
            // DismissAlert and every unlisted state are handled the same way.
            DismissAlert -> dismissAlert()
            else -> dismissAlert()
        }
    }

    /**
     * Process [UserAccessibleWASystem] models and adds them to [itemList].
     */
    fun appendWindowSystemItems(
        itemList: MutableList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        userAccessibleWASystem: UserAccessibleWASystem,
        currentUser: User,
        userWrapper: AccessControlViewState.UserWrapper
    ) {
        // Add to the list of Hubs to show in the access control details page
        var hubName: String = userAccessibleWASystem.hubName
        // The hub name is reformatted only when the system is present in windowSystemMap and
        // supports the omni hub; otherwise the raw hub name is used.
        val system = windowSystemMap[userAccessibleWASystem.systemID]
        if (system != null && system.supportOmniHub()) {
            hubName = getApplication<Application>().resources.getString(
                R.string.hub_settings_window_system_name,
                userAccessibleWASystem.hubName,
            )
        }

        // Items are appended in the order title, access, schedule, system, and the screen lists
        // them that way.
        itemList.add(createTitleItem(userWrapper, hubName))

        // Create WA Access item
        itemList.add(createWaAccessItem(currentUser, userWrapper, userAccessibleWASystem))

        // Create WA Access Schedule Item
        when (userAccessibleWASystem.accessLevel) {
            // The schedule row needs an owner or guest level and a system found in the map; a null
            // setting adds nothing.
            AccessLevel.OWNER, AccessLevel.GUEST -> {
                system?.let {
                    getWindowSystemAccessScheduleSetting(
                        userWrapper,
                        userAccessibleWASystem,
                        it
                    )?.let { it1 -> itemList.add(it1) }
                }
            }
            else -> {}
        }

        // Create WA System Item
        when (userAccessibleWASystem.accessLevel) {
            // Users with no owner or guest level get only the title and access items.
            AccessLevel.OWNER, AccessLevel.GUEST -> {
                itemList.add(createWaSystemItem(userWrapper, userAccessibleWASystem))
            }
            else -> {}
        }
    }

    /**
     * we check for the lock that we are unregistering from has externally visible fingerprint and also does
     * the current use has more access as compared to that for the lock
     */
    fun getExternalFingerprintAlertType(): ExternalFingerprintAlertType {
        // The first lock with associatedPinToFinger ON decides the result, so the order of
        // userAccessibleLock matters. A lock whose user ID differs from the current user gives
        // OWNER without checking the database. A lock belonging to the current user gives OWNER or
        // GUEST only when lockFromDB finds it; any other access level moves on to the next lock.
        val userAccessibleLock = getViewState()?.userAccessibleLock
        val userCurrent = User.currentUser()

        if (userAccessibleLock != null)
            for (lock in userAccessibleLock) {
                if (lock.associatedPinToFinger == ConfiguredValue.ON) {
                    val lockDB  = lockRepository.lockFromDB(lock.lockId)
                    if (userCurrent.userID != lock.userIdOrInvitedUserId) {
                        //this is external lock
                        return ExternalFingerprintAlertType.OWNER
                    } else {
                        if (lockDB != null) {
                            when (lock.accessLevel) {
                                AccessLevel.OWNER -> {
                                    return ExternalFingerprintAlertType.OWNER
                                }
                                AccessLevel.GUEST -> {
                                    return ExternalFingerprintAlertType.GUEST
                                }
                                else -> logger.info("do nothing")
                            }
                        }
                    }
                }
            }
        // This is reached when there is no view state, the lock list is empty, or no lock matched
        // above.
        logger.info("we do not have external fingerprint")
        return ExternalFingerprintAlertType.OTHERS
    }

    /**
     * Handles the user removal of all devices
     */
    fun removeUserActionInitiated() {
        // The removal flow always starts with the external-fingerprint check.
        processUserInput(InitiateAlert)
    }

    /**
     * Create a 400 Bio Fingerprint Item
     */
    fun createFingerprint400Item(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Starts as the negation of isCurrentUserGuestOrNone. The DELETING branch may force it to
        // false.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.fingerprintAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFingerPrint()) {
                    return null
                }

                // only show it when the 400 series fingerprint feature is enabled
                if (!AppFeaturesModel.isEnable400SeriesFingerprint()) {
                    return null
                }

                // Invited users never get a not-registered item, since they cannot enrol a
                // credential.
                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        // A lock without per-user schedules can register the credential only when
                        // access is always on; otherwise the user is told to change the schedule
                        // first.
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser() && !isAlwaysAccessible(userAccessibleLock)) {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }

                        // Delete visibility follows the enabled flag, so a guest or no-access
                        // viewer sees neither.
                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                // Only the first fingerprint rule is checked. With no rule the state is null, so
                // the credential counts as registered.
                val fingerprintRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FINGERPRINT_ACCESS
                }
                // While the credential is being deleted, the item is disabled and delete is hidden
                // so a second delete cannot start.
                if (fingerprintRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            // UNKNOWN never produces an item.
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        // deleteCredentialItemVisible fills two separate visibility flags, so they always match.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_400_BIO_FINGERPRINT,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Create an RFID Item
     */
    fun createRfidItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Same derivation as the 400 fingerprint item, without the feature-flag gate.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.rfidAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsRFID()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        // Without per-user schedules, registration is offered directly only when
                        // the lock is always accessible.
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }
                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                // The first contactless-key rule decides; with no rule the credential is shown as
                // registered.
                val rfidRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.CONTACTLESS_KEY
                }
                if (rfidRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_RFID,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Get latest emitted state from [viewStateLiveData].
     */
    fun getViewState(): AccessControlViewState? {
        // A Processing result keeps the last state, a Failure drops it, and null is returned until
        // the first value arrives.
        return when (val latestState = viewStateLiveData.value) {
            is Success -> {
                latestState.value
            }
            is Failure -> {
                null
            }
            is Processing -> {
                latestState.value
            }
            null -> {
                null
            }
        }
    }

    /**
     * Get latest emitted state from [alertStateLiveData].
     */
    fun getAlertState2(): AlertState? {
        // Same unwrapping as getViewState, applied to alertStateLiveData.
        return when (val latestState = alertStateLiveData.value) {
            is Success -> {
                latestState.value
            }
            is Failure -> {
                null
            }
            is Processing -> {
                latestState.value
            }
            null -> {
                null
            }
        }
    }

    /**
     * Create a Face Item
     */
    fun createFaceItem(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Same derivation as the RFID item, keyed on face support and FACE rules.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean

        when (userAccessibleLock.face) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFace()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is AccessControlViewState.UserWrapper.InvitedUserWrapper -> return null
                    is AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }
                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                // The first FACE rule decides; with no rule the credential is shown as registered.
                val faceRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FACE
                }
                if (faceRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = false
                    deleteCredentialItemVisible = false
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_FACE,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true
        )
    }

    /**
     * Create a Fingerprint Item
     */
    fun createFingerprintItem2(
        userWrapper: AccessControlViewState.UserWrapper,
        userAccessibleLock: UserAccessibleLock,
        lock: Lock?
    ): AccessControlBaseItem? {
        // Same start value as the other credential items; only the DELETING branch below treats it
        // differently.
        var notRegisteredItemEnabled = !isCurrentUserGuestOrNone(
            userWrapper,
            userAccessibleLock
        )
        val notRegisteredItemDescriptionText: AccessControlSettingItemValues
        val deleteCredentialItemVisible: Boolean
        // This is computed before the switch and used in every branch that builds an item. It
        // needs both the multiple-fingerprint feature and an owner or guest access level.
        val deleteSelfVisibility =
            AppFeaturesModel.isMultipleFingerprintEnabled() && isOwnerOrGuestAccess(userAccessibleLock.accessLevel)
        when (userAccessibleLock.fingerprintAccess) {
            ConfiguredValue.NONE,
            ConfiguredValue.OFF -> {
                // if lock does not have support then do not show item
                if (lock != null && !lock.supportsFingerPrint()) {
                    return null
                }

                when (userWrapper) {
                    // is an invited user
                    is InvitedUserWrapper -> return null
                    is RegisteredUserWrapper -> {
                        notRegisteredItemDescriptionText = if (lock != null && !lock.supportsSchedulePerUser()) {
                            if (isAlwaysAccessible(userAccessibleLock)) {
                                // Only allow always assign item tob registered if the item is always enabled and there is no schedule
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED
                            } else {
                                AccessControlSettingItemValues.STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE
                            }
                        } else {
                            AccessControlSettingItemValues.STATE_NOT_REGISTERED
                        }

                        deleteCredentialItemVisible = notRegisteredItemEnabled
                    }
                }
            }
            ConfiguredValue.ON -> {
                // The first fingerprint rule decides; with no rule the credential is shown as
                // registered.
                val fingerprintRule: Rule? = userAccessibleLock.rules.lockPinCredentialsSchedule.find { rule ->
                    rule.credentialAccessType == CredentialAccessType.FINGERPRINT_ACCESS
                }
                // Unlike the face, RFID and 400 fingerprint items, a DELETING rule leaves this
                // item enabled with delete visible and uses the credential-list deleting state.
                if (fingerprintRule?.state == Credential.State.DELETING) {
                    notRegisteredItemEnabled = true
                    deleteCredentialItemVisible = true
                    notRegisteredItemDescriptionText =
                        AccessControlSettingItemValues.STATE_DELETING_CREDENTIAL_LIST
                } else {
                    notRegisteredItemDescriptionText = AccessControlSettingItemValues.STATE_REGISTERED
                    deleteCredentialItemVisible = true
                }
            }
            ConfiguredValue.UNKNOWN -> // disabled for unknown
                return null
        }
        // isDeleteSelfVisible is set only on this item type.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_FINGERPRINT,
            notRegisteredItemDescriptionText,
            notRegisteredItemEnabled,
            deleteCredentialItemVisible,
            deleteCredentialItemVisible,
            userWrapper,
            userAccessibleLock.lockId,
            true,
            isDeleteSelfVisible = deleteSelfVisibility
        )
    }
}

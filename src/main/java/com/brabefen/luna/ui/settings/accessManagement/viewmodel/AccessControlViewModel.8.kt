package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_GUEST
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NONE
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.STATE_OWNER
import com.brabefen.luna.ui.settings.accessManagement.model.DeviceTitleItem
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel.AccessControlViewState.UserWrapper
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.ManagedUserDevices
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    @Assisted private val args: AccessControlViewModelArgs,
    application: Application,
    private val houseRepository: HouseRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    private val lockRepository: LockRepository,
    private val doorbellRepository: DoorbellRepository,
    private val dataStreamMediator: RxDataStreamMediator,
    private val doorbellEventDetailDataSource: DoorbellEventDetailRemoteDataSource,
    private val lockPolicyRepository: LockPolicyRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val managedLockConnection: ManagedLockConnection,
) : AndroidViewModel(application) {

    private val viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()

    private var hasAlarmCodeAccess = false

    @VisibleForTesting
    fun isCurrentUserGuestOrNone(userWrapper: UserWrapper, userAccessibleLock: UserAccessibleLock): Boolean {
        // Invited users never count as the current user. For registered users this is true only
        // when they are the signed-in user and the lock grants GUEST or NONE.
        return when (userWrapper) {
            is UserWrapper.RegisteredUserWrapper -> User.currentUser() == userWrapper.user &&
                (userAccessibleLock.accessLevel == AccessLevel.GUEST || userAccessibleLock.accessLevel == AccessLevel.NONE)
            is UserWrapper.InvitedUserWrapper -> false
        }
    }

    @VisibleForTesting
    fun isLockCredentialOnlyUser(accessDevices: ManagedUserDevices): Boolean {
        // This is true only when the user has no doorbells, no window systems and a blank alarm id
        // (no alarm), and allLocksSingleCredential holds for their locks.
        return allLocksSingleCredential(accessDevices.locks) && accessDevices.doorbells.isEmpty() &&
            accessDevices.waSystems.isEmpty() && accessDevices.alarm.alarmId.isBlank()
    }

    fun createTitleItem(userWrapper: UserWrapper, deviceName: String): AccessControlBaseItem {
        return DeviceTitleItem(
            modelType = AccessControlModelType.TYPE_TITLE,
            userWrapper = userWrapper,
            deviceName = deviceName
        )
    }

    fun createWaAccessItem(currentUser: User, userWrapper: UserWrapper, userAccessibleWASystem: UserAccessibleWASystem): AccessControlBaseItem {
        val accessControlSettingItemValues : AccessControlSettingItemValues
        var showTransferButton = false
        var showClearButton = false
        // OWNER always shows transfer, and shows clear only for a registered user other than
        // currentUser. For every other level both buttons appear for registered users only, so
        // invited users get neither.
        when(userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                accessControlSettingItemValues = STATE_OWNER
                showTransferButton = true
                if(userWrapper is UserWrapper.RegisteredUserWrapper && currentUser != userWrapper.user) {
                    showClearButton = true
                }
            }
            AccessLevel.GUEST -> {
                accessControlSettingItemValues = STATE_GUEST
                if (userWrapper is UserWrapper.RegisteredUserWrapper) {
                    showClearButton = true
                    showTransferButton = true
                }
            }
            else -> {
                accessControlSettingItemValues = STATE_NONE
                if (userWrapper is UserWrapper.RegisteredUserWrapper) {
                    showClearButton = true
                    showTransferButton = true
                }
            }
        }

        // The arguments are positional, so their order must match the AccessControlSettingsItem
        // parameter list.
        return AccessControlSettingsItem(
            AccessControlModelType.TYPE_WA_ACCESS,
            accessControlSettingItemValues,
            showClearButton,
            true,
            showTransferButton,
            userWrapper,
            userAccessibleWASystem.systemID,
            true,
        )
    }

    /**
     * Adds the alarm entries to the item list. Whether the current user owns an alarm hub
     * in the given house is passed on to the item builders.
     */
    fun addAlarmItems(
        itemList: MutableList<AccessControlBaseItem>,
        alarmsMap: Map<String, AlarmHub>,
        userAccessibleAlarm: UserAccessibleAlarm,
        currentUser: User,
        userWrapper: UserWrapper,
        credentialsResponse: CredentialsResponse?,
        houseId: String?,
    ) {
        // This is a Boolean despite its name. It is true only when houseId is non-blank and the
        // current user's matching house owns at least one alarm hub. A missing house or a null hub
        // list gives false.
        val currentHouse = if (houseId.isNullOrBlank()) false else currentUser.getHouse(houseId)?.ownedAlarmHubs()?.isNotEmpty() ?: false
        // Only the first PIN and the first key fob credential are used; any others are ignored.
        // Each is null when absent, and the item builders receive that null.
        val pinCredentials = userAccessibleAlarm.credentials.firstOrNull { it.type == AlarmCredentialType.PinCode.value }
        val fobCredential = userAccessibleAlarm.credentials.firstOrNull { it.type == AlarmCredentialType.KeyFob.value }
        itemList.add(createTitleItem(userWrapper,  getApplication<Application>().resources.getString(R.string.device_name_yale_alarm)))
        // ALARM_CODE users get no general alarm access row, only the code-related rows below.
        if (userAccessibleAlarm.accessLevel != AccessLevel.ALARM_CODE) {
            itemList.add(createAlarmItem(currentUser, userWrapper, userAccessibleAlarm, alarmsMap))
        }
        createAlarmCodeItem(userWrapper, pinCredentials, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        when (userAccessibleAlarm.accessLevel) {
            AccessLevel.OWNER,
            AccessLevel.GUEST,
            AccessLevel.ALARM_CODE -> {
                // The schedule row needs the hub itself. If the alarm id is not in alarmsMap,
                // nothing is added and only an error is logged.
                val accessScheduleSetting = alarmsMap[userAccessibleAlarm.alarmId]?.let { alarmHub ->
                    getAlarmAccessScheduleSetting(
                        userWrapper,
                        userAccessibleAlarm,
                        alarmHub,
                        currentHouse,
                        credentialsResponse
                    )
                }
                if (accessScheduleSetting != null) {
                    itemList.add(accessScheduleSetting)
                } else {
                    logger.error("Alarm hub null")
                }
            }
            else -> Unit
        }
        createSecurityAreasItem(userWrapper, alarmsMap, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        // Key fob rows are never shown for ALARM_CODE users, matching the skip of the access row
        // above.
        if (userAccessibleAlarm.accessLevel != AccessLevel.ALARM_CODE) {
            createKeyFobItem(userWrapper, fobCredential, userAccessibleAlarm, currentHouse)?.let { itemList.add(it) }
        }
        createSendAlarmCodeItem(userWrapper, userAccessibleAlarm, pinCredentials)?.let { itemList.add(it) }
    }

    @SuppressLint("CheckResult")
    fun loadAccessControlViewState(): Boolean {
        // A load already in flight wins: returning false tells the caller that no new load was
        // started, so repeated calls never launch parallel loads.
        if (viewStateLiveData.value is ViewModelResult.Processing) {
            return false
        }

        // This is set synchronously with setValue, before the coroutine starts, so a second call
        // on the main thread sees Processing at once. The previous value is handed to the factory
        // so it can be carried into the Processing state.
        viewStateLiveData.value = ViewModelResult.Processing.Factory.forInitialization(viewStateLiveData.value)

        viewModelScope.launch(coroutineDispatcher) {
            // postValue is required here because the block runs on coroutineDispatcher, and
            // LiveData rejects setValue off the main thread.
            viewStateLiveData.postValue(loadViewState())
        }

        return true
    }

    /**
     * Adds the window system items to the [itemList].
     *
     * - If the system supports Omni Hub:
     *      - Always adds Window System setting items like the Title and Omni Access.
     *      - Only adds subsequent items if the system is not "hub-only".
     * - If the system does not support Omni Hub, only the subsequent items are added.
     *
     * @param windowSystem Accessible Window Actuator System for the user.
     * @param itemList List of items to apply settings to.
     * @param windowSystemMap Map containing all available Window Actuator Systems.
     * @param currentUser The current user, used to decide access on items.
     * @param userWrapper The registered or invited user.
     */
    fun addWindowSystemItems(
        windowSystem: UserAccessibleWASystem,
        itemList: ArrayList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        currentUser: User,
        userWrapper: UserWrapper,
    ) {
        // A system missing from the database adds nothing at all, not even a title.
        val system = windowActuatorSystemRepository.getSystemFromDb(windowSystem.systemID)
        system?.let {
            if(it.supportOmniHub()) {
                addWindowSystemSettingItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
                // Hub-only systems stop after the title, Omni access and schedule rows.
                if (!windowActuatorSystemRepository.hubOnly(windowSystem.systemID)) {
                    appendWindowSystemItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
                }
            } else {
                appendWindowSystemItems(itemList, windowSystemMap, windowSystem, currentUser, userWrapper)
            }
        }
    }

    fun addWindowSystemSettingItems(
        itemList: MutableList<AccessControlBaseItem>,
        windowSystemMap: Map<String, WindowActuatorSystem>,
        userAccessibleWASystem: UserAccessibleWASystem,
        currentUser: User,
        userWrapper: UserWrapper,
    ) {
        itemList.add(createTitleItem(userWrapper, userAccessibleWASystem.hubName))
        itemList.add(createOmniAccessItem(currentUser, userWrapper, userAccessibleWASystem))
        // Only owners get a schedule row, and only when the system is present in windowSystemMap.
        when (userAccessibleWASystem.accessLevel) {
            AccessLevel.OWNER -> {
                windowSystemMap[userAccessibleWASystem.systemID]?.let {
                    getWindowSystemAccessScheduleSetting(userWrapper, userAccessibleWASystem, it)?.let { item -> itemList.add(item) }
                }
            }
            else -> Unit
        }
    }

    fun addLockItems(
        itemList: MutableList<AccessControlBaseItem>,
        lockMap: Map<String, Lock>,
        userAccessibleLock: UserAccessibleLock,
        userAccessibleDoorbells: List<UserAccessibleDoorbell>,
        pairedDoorbells: List<Doorbell>,
        currentUser: User,
        userWrapper: UserWrapper,
        isUserSubscribed: Boolean,
    ) {
        // The title is always added, even when the lock is missing from lockMap.
        itemList.add(createTitleItem(userWrapper, userAccessibleLock.lockName))

        // The lock may be null here. Every create call below accepts a nullable lock and returns
        // null to skip its row.
        val lock = lockMap[userAccessibleLock.lockId]

        val settingItem = createLockItem(currentUser, userWrapper, userAccessibleLock, isUserSubscribed)
        itemList.add(settingItem)

        // No schedule row is added for a non-settings item, for a NONE state, or when the lock is
        // null.
        if (settingItem !is AccessControlSettingsItem || settingItem.value == AccessControlSettingsItem.AccessControlSettingItemValues.STATE_NONE) {
            logger.debug("user level is none, needn't show schedule.")
        } else {
            lock?.let { nonNullLock ->
                getAccessScheduleSetting(userWrapper, userAccessibleLock, nonNullLock)?.let { itemList.add(it) }
            }
        }

        // OWNER, GUEST and ALARM_CODE get every credential row. Each *_ONLY level gets just the
        // row for its own credential type.
        when (userAccessibleLock.accessLevel) {
            AccessLevel.OWNER,
            AccessLevel.GUEST,
            AccessLevel.ALARM_CODE -> {
                createEntryCodeItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                createRfidItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                // Exactly one of the two fingerprint rows is added, chosen by the feature flag.
                if (AppFeaturesModel.isEnable400SeriesFingerprint()) {
                    createFingerprint400Item(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                } else {
                    createFingerprintItem2(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                }

                // Doorbell rows follow the order of pairedDoorbells. A row is added only when the
                // user has an entry for that doorbell id, and only the first matching entry is
                // used.
                if (userAccessibleDoorbells.isNotEmpty()) {
                    pairedDoorbells.forEach { doorbell ->
                        logger.debug("matching for pairedDoorbell $doorbell")
                        val userDoorbellLockRelationship = userAccessibleDoorbells.firstOrNull {
                                userAccessibleDoorbell -> userAccessibleDoorbell.doorbellId == doorbell.id
                        }
                        if (userDoorbellLockRelationship != null) {
                            logger.debug("found, adding item for \n    $doorbell \n  $userDoorbellLockRelationship")
                            itemList.add(createDoorbellItem(userWrapper, doorbell, userDoorbellLockRelationship))
                        }
                    }
                }

                createFaceItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                createPalmItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                // When this flag is on, this fingerprint row is added on top of the one chosen
                // above.
                if (AppFeaturesModel.isPandoraFingerprintEnabled()) {
                    createFingerprintItem(userWrapper, userAccessibleLock, lock)?.let {
                        itemList.add(it)
                    }
                }
                // A null lock or null capabilities counts as unsupported, so the row is skipped.
                if (lock?.capabilities?.supportsInsideDoorPinCredential == true)
                    createInsideDoorPinItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.KEYPAD_ONLY -> {
                createEntryCodeItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.RFID_ONLY -> {
                createRfidItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.FINGERPRINT_ONLY -> {
                createFingerprintItem2(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
                if (AppFeaturesModel.isPandoraFingerprintEnabled()) {
                    createFingerprintItem(userWrapper, userAccessibleLock, lock)?.let {
                        itemList.add(it)
                    }
                }
            }
            AccessLevel.FACE_ONLY -> {
                createFaceItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            AccessLevel.PALM_ONLY -> {
                createPalmItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            // No credential rows are added for these levels.
            AccessLevel.NONE, AccessLevel.UNKNOWN -> {
                logger.debug("none user can not set credentials")
            }
            AccessLevel.INSIDE_DOOR_PIN_ONLY -> {
                createInsideDoorPinItem(userWrapper, userAccessibleLock, lock)?.let { itemList.add(it) }
            }
            else -> Unit
        }
    }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }
}

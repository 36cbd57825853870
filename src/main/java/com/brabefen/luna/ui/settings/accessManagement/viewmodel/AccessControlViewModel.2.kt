package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.InvitedUser
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.UserDetailItem
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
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
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The args are supplied per instance through the assisted factory, while the repositories come
 * from injection.
 */
@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    application: Application,
    @Assisted val args: AccessControlViewModelArgs,
    val houseRepository: HouseRepository,
    val doorbellRepository: DoorbellRepository,
    val accessControlRepository: AccessControlRepository,
    val lockPolicyRepository: LockPolicyRepository,
    val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    val subscriptionRepository: SubscriptionRepository,
    val alarmRepository: AlarmRepositoryImpl,
    val lockRepository: LockRepository,
    val dataStreamMediator: RxDataStreamMediator,
    val doorbellEventDetailDataSource: DoorbellEventDetailRemoteDataSource,
    val coroutineDispatcher: CoroutineDispatcher,
    val managedLockConnection: ManagedLockConnection,
    val accessSaveManager: AccessSaveManager
) : AndroidViewModel(application) {

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }

    val viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()

    fun isLimitedAccessUser(
        managedDevices: ManagedUserDevices
    ): Boolean {
        // simple case - any doorbell in the list means that there is access
        if (managedDevices.doorbells.isNotEmpty()) return false


        // a little more difficult - checking if the access levels allow
        // for non-limited views
        managedDevices.locks.forEach {
            // Owner, guest and the single-credential levels all count as non-limited access. One
            // matching lock is enough to return false.
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST ||
                    al == AccessLevel.KEYPAD_ONLY ||
                    al == AccessLevel.RFID_ONLY ||
                    al == AccessLevel.FINGERPRINT_ONLY ||
                    al == AccessLevel.INSIDE_DOOR_PIN_ONLY ||
                    al == AccessLevel.FACE_ONLY ||
                    al == AccessLevel.PALM_ONLY) {
                    return false
                }
            }
        }

        managedDevices.doorbells.forEach {
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST) {
                    return false
                }
            }
        }

        managedDevices.waSystems.forEach {
            it.accessLevel.let { al ->
                if (al == AccessLevel.OWNER ||
                    al == AccessLevel.GUEST) {
                    return false
                }
            }
        }

        // The alarm is a single non-null entry, read directly rather than looped over. ALARM_CODE
        // counts as access here, alongside owner and guest.
        managedDevices.alarm.let { al ->
            if (al.accessLevel == AccessLevel.OWNER ||
                al.accessLevel == AccessLevel.GUEST ||
                al.accessLevel == AccessLevel.ALARM_CODE) {
                return false
            }
        }

        // Reached only when no device grants a listed level. This includes the case where every
        // list is empty and the alarm level is not one of the three.
        return true
    }


    suspend fun loadViewState() : ViewModelResult<AccessControlViewState> {
        val currentArgs = args
        // This when has no else branch, so every subtype of the args must appear here.
        return when(currentArgs) {
            is AccessControlViewModelArgs.RegisteredUserArgs -> {
                loadRegisteredUserState(currentArgs, getViewState())
            }
            is AccessControlViewModelArgs.InvitedUserArgs -> {
                loadInvitedUserState(currentArgs, getViewState())
            }
        }
    }

    suspend fun loadInvitedUserState(
        nonRegisteredUserArgs: AccessControlViewModelArgs.InvitedUserArgs,
        currentViewState: AccessControlViewState?
    ) : ViewModelResult<AccessControlViewState> {

        val houseId = nonRegisteredUserArgs.houseId
        val invitationIDs = nonRegisteredUserArgs.invitationIDs
        val userName = nonRegisteredUserArgs.userName

        val userWrapper = AccessControlViewState.UserWrapper.InvitedUserWrapper(
            InvitedUser(
                invitationIDs,
                userName
            )
        )

        val itemsList = ArrayList<AccessControlBaseItem>()

        var locks: List<UserAccessibleLock>? = null
        var doorbells: List<UserAccessibleDoorbell>? = null
        var waSystems: List<UserAccessibleWASystem>? = null
        var alarm: UserAccessibleAlarm? = null
        // These defaults never reach the view state: success overwrites them and failure returns
        // before they are used.
        var isLimitedAccess = true
        var isCredentialOnly = false

        when (val getManagedInfoResponse = accessControlRepository.getInvitedUserAccessibleDevices(
            houseId,
            invitationIDs
        )) {
            is AuResult.Success -> {
                // Both flags are computed from the same response that supplies the device lists
                // below.
                isLimitedAccess = isLimitedAccessUser(getManagedInfoResponse.value)
                isCredentialOnly = isLockCredentialOnlyUser(getManagedInfoResponse.value)
                locks = getManagedInfoResponse.value.locks
                doorbells = getManagedInfoResponse.value.doorbells
                waSystems = getManagedInfoResponse.value.waSystems
                alarm = getManagedInfoResponse.value.alarm
            }
            is AuResult.Failure -> {
                return ViewModelResult.Failure.forInitialization(
                    "Failed to retrieve managed users", getManagedInfoResponse.error)
            }
        }

        // The current user and the house must both be in the local store. A missing one fails
        // initialization with its own error code, 129 or 131.
        val currentUser = User.currentUser() ?: run {
            logger.error("Cannot find the current user")
            return ViewModelResult.Failure.forInitialization(
                "Could not find the current user in the local store",
                129)
        }

        // get required objects
        val currentHouse = houseRepository.houseFromDB(houseId) ?: run {
            logger.error("Cannot find house")
            return ViewModelResult.Failure.forInitialization(
                "Could not find the expected house in the local store",
                131)
        }

        // Whether the signed-in user owns the house is stored in the state for the screen to use.
        val currentUserIsOwner = currentHouse.hasOwner(currentUser)

        val doorbellsInHouse = currentHouse.houseDoorbells()
        val ownedLocks = currentHouse.ownedLocks()
        val ownedWASystems = currentHouse.ownedWaSystems()
        val ownedAlarmHubs = currentHouse.ownedAlarmHubs()

        // Construct the list of all objects that require permissions to be managed
        val permissionsManagementData = BrabeFenUtils.createPermissionsManagementLists(
            ownedLocks,
            doorbellsInHouse,
            ownedWASystems,
            ownedAlarmHubs,
            true
        )

        val permissionsManagementItems = permissionsManagementData.permissionsManagementItems

        val allowedDoorbellsMap = permissionsManagementData.allowedDoorbellsMap

        val userItem = UserDetailItem(
            type = AccessControlModelType.TYPE_USER_DETAILS,
            clickable = false,
            userWrapper = userWrapper
        )

        itemsList.add(userItem)

        // Each map starts as a copy of the previous view state's map, so devices from an earlier
        // load stay in it. Entries are overwritten by id from the freshly built permission lists.
        val lockMap = currentViewState?.lockMap?.toMutableMap() ?: mutableMapOf()
        val doorbellMap = currentViewState?.doorbellMap?.toMutableMap() ?: mutableMapOf()
        val windowActuatorMap = currentViewState?.windowActuatorMap?.toMutableMap() ?: mutableMapOf()
        val alarmHubMap = currentViewState?.alarmHubsMap?.toMutableMap() ?: mutableMapOf()

        permissionsManagementItems.forEach { permissionItem ->
            when (permissionItem) {
                is Lock -> lockMap[permissionItem.id] = permissionItem
                is Doorbell -> permissionItem.id?.let { doorbellMap[it] = permissionItem }
                is WindowActuatorSystem -> windowActuatorMap[permissionItem.id] = permissionItem
                is AlarmHub -> alarmHubMap[permissionItem.id] = permissionItem
                else -> error("Unhandled logical operation")
            }
        }

        val doorbellsItemsMap = HashMap<String, UserAccessibleDoorbell>()
        doorbells?.forEach {
            // putIfAbsent keeps the first entry when the response repeats a doorbellId.
            doorbellsItemsMap.putIfAbsent(it.doorbellId, it)
        }

        // For each accessible lock, the doorbells tied to that lock in the house are matched
        // against the invited user's doorbells. The matches are handed over together with the lock
        // item.
        locks?.forEach { lockResponse ->

            val doorbells = allowedDoorbellsMap.get(lockResponse.lockId)

            val doorbellsToRemove = mutableListOf<UserAccessibleDoorbell>()

            for (doorbell in doorbells) {
                val removeDoorbell = doorbellsItemsMap.get(doorbell.id)
                removeDoorbell?.let { doorbellsToRemove.add(it) }
            }

            addLockItems(
                itemList = itemsList,
                lockMap = lockMap,
                lock = lockResponse,
                doorbellsWithLock = doorbellsToRemove,
                doorbellsListToRemove = doorbells,
                currentUser = currentUser,
                userWrapper = userWrapper,
                false
            )

        }

        // A doorbell from the response is listed only if the house's permission data also contains
        // it; others are dropped silently.
        doorbells?.forEach { doorbellResponse ->
            if (doorbellMap.containsKey(doorbellResponse.doorbellId)){
                appendDoorbellItems(itemsList, doorbellResponse, doorbellResponse.doorbellName, userWrapper)
            }
        }

        waSystems?.forEach { waSystem ->
            addWindowSystemItems(
                windowSystem = waSystem,
                itemList = itemsList,
                windowSystemMap = windowActuatorMap,
                currentUser = currentUser,
                userWrapper = userWrapper
            )
        }

        // The alarm section is skipped entirely when the alarm id is null or empty. Because empty
        // ids never get past this check, the blank-id fallback below only runs for ids made of
        // whitespace.
        if (!alarm?.alarmId.isNullOrEmpty()) {
            alarm?.let { alarmResponse ->
                var alarmHubID = alarmResponse.alarmId
                if (alarmHubID.isBlank()) {
                    // Fall back to the first alarm hub of the house
                    alarmHubID = alarmHubMap.values.firstOrNull()?.alarmId ?: ""
                }

                // Credentials are looked up for the signed-in user, not the invited one. If the
                // local store has none for this hub, no alarm items are added at all.
                val currentUserAlarmCredentials = alarmRepository.getAlarmUserCredentialsFromDb(alarmHubID, User.currentUser().userID)

                currentUserAlarmCredentials?.let {
                    addAlarmItems(
                        itemList = itemsList,
                        alarmHubsMap = alarmHubMap,
                        alarm = alarmResponse,
                        currentUser = currentUser,
                        userWrapper = userWrapper,
                        credentials = it,
                        houseId = houseId
                    )
                }

            }
        }

        // isCredentialOnly is stored under the isLockPinOnly name.
        return ViewModelResult.Success.forInitialization(AccessControlViewState(
            currentUser = currentUser,
            currentSelectedUserWrapper = userWrapper,
            currentHouse = currentHouse,
            currentUserIsHouseOwner = currentUserIsOwner,
            doorbellsInHouse = doorbellsInHouse,
            ownedLocks = ownedLocks,
            ownedAlarmHubs = ownedAlarmHubs,
            accessibleDevices = permissionsManagementItems,
            lockMap = lockMap,
            accessibleLocks = locks,
            doorbellMap = doorbellMap,
            windowActuatorMap = windowActuatorMap,
            alarmHubsMap = alarmHubMap,
            items = itemsList,
            isLimitedAccess = isLimitedAccess,
            isLockPinOnly = isCredentialOnly
        ))
    }


}

package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.database.DatabaseSyncProxy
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
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessSaveManager
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.UserDetailItem
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.model.manageduser.AccessLevel
import com.quabevan.model.manageduser.UserAccessibleAlarm
import com.quabevan.model.manageduser.UserAccessibleDoorbell
import com.quabevan.model.manageduser.UserAccessibleLock
import com.quabevan.model.manageduser.UserAccessibleWASystem
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = AccessControlViewModelFactory::class)
class AccessControlViewModel @AssistedInject constructor(
    @Assisted val args: AccessControlViewModelArgs,
    application: Application,
    private val houseRepository: HouseRepository,
    private val doorbellRepository: DoorbellRepository,
    private val accessControlRepository: AccessControlRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val alarmRepository: AlarmRepositoryImpl,
    private val lockRepository: LockRepository,
    private val dataStreamMediator: RxDataStreamMediator,
    private val doorbellEventDetailDataSource: DoorbellEventDetailRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {
    private val viewStateLiveData = MutableLiveData<ViewModelResult<AccessControlViewState>>()
    private lateinit var managedLockConnection: ManagedLockConnection
    private var hasAlarmCodeAccess = false
    private lateinit var accessSaveManager: AccessSaveManager
    private var alertStateLiveData = MutableLiveData<ViewModelResult<AlertState>>()

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AccessControlViewModel::class.java)
    }

    /**
     * Builds the view state for one registered user of the given house. currentViewState only
     * seeds the device maps. Returns a Failure when the current user, the user's devices, the
     * profile user or the house cannot be obtained.
     */
    suspend fun loadRegisteredUserState(
        registeredUserArgs: AccessControlViewModelArgs.RegisteredUserArgs,
        currentViewState: AccessControlViewState?
    ): ViewModelResult<AccessControlViewState> {
        val houseId = registeredUserArgs.houseId
        val userId = registeredUserArgs.userId
        val username = registeredUserArgs.userName

        // Get current user
        val currentUser = User.currentUser()
        if (currentUser == null) {
            logger.error("Cannot find the current user")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the current user in the local store",
                129
            )
        }

        // Check is current user accessing their own details
        val isEditingCurrentUser = currentUser.userID == userId

        // Items are appended in display order: user details, then locks, doorbells, window systems
        // and the alarm.
        val accessibleItemList = ArrayList<AccessControlBaseItem>()
        var accessibleLocks: List<UserAccessibleLock>? = null
        var accessibleDoorbells: List<UserAccessibleDoorbell>? = null
        var accessibleWaSystems: List<UserAccessibleWASystem>? = null
        var userAccessibleAlarm: UserAccessibleAlarm? = null
        var isLimitedAccessUser = true
        var isLockCredentialOnlyUser = false

        // Get all the devices the user has access to
        val accessDevices = accessControlRepository.getUserAccessibleDevices(houseId, userId)
        if (accessDevices is AuResult.Success) {
            val accessibleDevices = accessDevices.value

            // Firstly, check if user has alarmCode access
            val alarmHubAccessLevel = accessibleDevices.alarm.accessLevel
            if (alarmHubAccessLevel == AccessLevel.ALARM_CODE) {
                // This is a view model field and is never cleared in this method, so once it is
                // true it stays true for every later load on this instance.
                hasAlarmCodeAccess = true
            }

            // Both flags are computed from every device before the alarm-code check, so they hold
            // even for alarm-code users.
            isLimitedAccessUser = isLimitedAccessUser(accessibleDevices)
            isLockCredentialOnlyUser = isLockCredentialOnlyUser(accessibleDevices)

            // With alarm-code access, the lock, doorbell and window-system lists stay null, so
            // below only the user details and alarm items are built.
            if (!hasAlarmCodeAccess) {
                // User has device access but no alarmCode access
                accessibleLocks = if (isEditingCurrentUser) {
                    // Get all locks other than None access for current user
                    accessibleDevices.locks.filter { it.accessLevel != AccessLevel.NONE }
                } else {
                    // Other users keep their NONE entries, so a lock row is still built for a lock
                    // they cannot use. Doorbells are never filtered by access level.
                    accessibleDevices.locks
                }
                accessibleDoorbells = accessibleDevices.doorbells
                accessibleWaSystems = if (isEditingCurrentUser) {
                    accessibleDevices.waSystems.filter { it.accessLevel != AccessLevel.NONE }
                } else {
                    accessibleDevices.waSystems
                }
            }
            userAccessibleAlarm = accessibleDevices.alarm
        } else if (accessDevices is AuResult.Failure) {
            val exception = accessDevices.error
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not get Managed User Locks",
                exception
            )
        }

        // Get selected user and house from local store
        var user = User.getFromDB(userId)
        var house = houseRepository.houseFromDB(houseId)

        // The field above could stay true from an earlier load, so this decision reads the alarm
        // entry fetched in this call.
        val isAlarmCodeHasAccess = userAccessibleAlarm?.accessLevel == AccessLevel.ALARM_CODE
        if (user == null || house == null) {
            // Perform sync if user or house is not in the local store
            if (!isAlarmCodeHasAccess) {
                logger.warn("Could not find user, syncing with the server")
                // Awaited so the store is updated before the user and house are read again.
                DatabaseSyncProxy.performHouseSync(houseId).await()

                // Get updated user and house
                user = User.getFromDB(userId)
                house = houseRepository.houseFromDB(houseId)
            } else {
                // Alarm-code users skip the house sync. The house is not re-read here, so a
                // missing house still ends in the 131 failure below.
                user = getAlarmCodeUser(userId, username)
            }
        }

        if (user == null) {
            logger.error("Cannot find user")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the profile user in the local store",
                130
            )
        }
        if (house == null) {
            logger.error("Cannot find house")
            return ViewModelResult.Failure.Factory.forInitialization(
                "Could not find the house in the local store",
                131
            )
        }

        // Check if there are any owned locks with subscription active for the selected user
        val lockIdsWithSubscriptionActive = ArrayList<String>()
        // Only OWNER locks that exist locally and support subscriptions are queried. Locks missing
        // from the store are skipped silently.
        if (AppFeaturesModel.isEnableLockSubscription() && accessibleLocks != null) {
            val locksListForOwner = accessibleLocks.filter { it.accessLevel == AccessLevel.OWNER }
            for (lock in locksListForOwner) {
                val lockFromDb = lockRepository.lockFromDB(lock.lockId)
                val isSupportLockSubscription = lockFromDb?.isSupportLockSubscription() ?: false
                if (lockFromDb != null && isSupportLockSubscription) {
                    val getSubscriptionsResponse =
                        subscriptionRepository.getSubscriptionStatus(houseId, lock.lockId, "active")
                    // Errors are only logged, the remaining locks are still checked
                    try {
                        when (getSubscriptionsResponse) {
                            is AuResult.Success -> {
                                for (subscriptionItem in getSubscriptionsResponse.value.subscriptions) {
                                    // Check if the selected user is the one with the subscription
                                    if (subscriptionItem.orderPayer == userId) {
                                        lockIdsWithSubscriptionActive.add(lock.lockId)
                                        // One matching payer is enough, so each lock id is added
                                        // at most once.
                                        break
                                    }
                                }
                                ViewModelResult.Success(OperationType.EVENT, Unit, null)
                            }
                            is AuResult.Failure -> {
                                val exception = ViewModelException(
                                    OperationType.EVENT,
                                    getSubscriptionsResponse.error,
                                    DefaultSupplementalErrorCodeMapper.invoke(getSubscriptionsResponse.error),
                                    null
                                )
                                logger.error("getSubscriptionStatus error $exception")
                                ViewModelResult.Failure(exception)
                            }
                        }
                    } catch (e: Exception) {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            e,
                            DefaultSupplementalErrorCodeMapper.invoke(e),
                            null
                        )
                        logger.error("getSubscriptionStatus error $exception")
                        ViewModelResult.Failure(exception)
                    }
                }
            }
        }
        val hasLocksWithActiveSubscription = lockIdsWithSubscriptionActive.isNotEmpty()

        // Get a representative object for whichever user is being edited
        val userWrapper = AccessControlViewState.UserWrapper.RegisteredUserWrapper(user)

        // We can remove or restore the selected user's access if they are:
        // - the current user and don't own anything
        // - has at least one shared resource with the current user
        val soleOwnerships = house.ownedLocks().size +
                house.ownedWaSystems().size + house.ownedAlarmHubs().size +
                house.accessibleCameras().size
        val isSoleOwnerForAnyDevice = house.isSoleOwnerForAnyDevice(userId)

        var canRemove =
            (soleOwnerships > 0 && !isSoleOwnerForAnyDevice) || (soleOwnerships == 0 && isEditingCurrentUser)
        // An active subscription paid by this user blocks removal whatever the ownership result
        // was.
        if (hasLocksWithActiveSubscription) {
            // Over rule if owned lock subscription is active
            canRemove = false
        }

        // Loads doorbells of current house
        doorbellRepository.updateDoorbellsOfHouse(house)

        // Get all doorbells unless the selected user only has credentials for this house
        val doorbells = if (!user.isCredentialOnlyForHouse(house)) {
            house.houseDoorbells()
        } else {
            emptyList()
        }
        // Gather house devices
        val houseLocks = house.houseLocks()
        val houseWaSystems = house.houseWaSystems()
        val houseAlarmHubs = house.houseAlarms()

        val permissionsManagementLists =
            BrabeFenUtils.createPermissionsManagementLists(
                houseLocks,
                doorbells,
                houseWaSystems,
                houseAlarmHubs,
                true
            )

        // Get Doorbell map and AAeDevice list
        val aaeDevicesList = permissionsManagementLists.displayList
        val deviceDoorbellsMap = permissionsManagementLists.pairedDoorbellMap

        // Add user details item
        accessibleItemList.add(
            UserDetailItem(
                type = AccessControlModelType.TYPE_USER_DETAILS,
                userWrapper = userWrapper
            )
        )

        // Maps start from the previous state, so entries for devices no longer in the house
        // remain. Entries with the same id are replaced by the fresh device.
        val lockMap: MutableMap<String, Lock> =
            currentViewState?.lockMap?.toMutableMap() ?: mutableMapOf()
        val doorBellWithCameraMap: MutableMap<String, Doorbell> =
            currentViewState?.doorbellMap?.toMutableMap() ?: mutableMapOf()
        val windowSystemMap: MutableMap<String, WindowActuatorSystem> =
            currentViewState?.windowActuatorMap?.toMutableMap() ?: mutableMapOf()
        val alarmHubsMap: MutableMap<String, AlarmHub> =
            currentViewState?.alarmHubsMap?.toMutableMap() ?: mutableMapOf()
        aaeDevicesList.forEach {
            // Any device type other than these four aborts the whole load with
            // IllegalStateException. A doorbell with a null id is left out of the map.
            when (it) {
                is Lock -> lockMap[it.id] = it
                is Doorbell -> it.id?.let { id -> doorBellWithCameraMap[id] = it }
                is WindowActuatorSystem -> windowSystemMap[it.id] = it
                is AlarmHub -> alarmHubsMap[it.id] = it
                else -> throw IllegalStateException("Unhandled logical operation")
            }
        }
        // Set up maps to indicate which devices should be displayed
        val displayDoorbellsMap: MutableMap<String, UserAccessibleDoorbell> = HashMap()
        val displayLocksMap = accessibleLocks
        val accessibleDoorbellsList = accessibleDoorbells
        // For duplicate doorbell ids the first entry wins.
        accessibleDoorbellsList?.forEach { accessibleDoorbell ->
            displayDoorbellsMap.putIfAbsent(accessibleDoorbell.doorbellId, accessibleDoorbell)
        }

        displayLocksMap?.forEach { lock ->
            val pairedDoorbellIds = deviceDoorbellsMap[lock.lockId]!!
            // Paired doorbells the user has no access entry for are dropped here, but the full
            // paired list is still passed on.
            val doorbells = pairedDoorbellIds.mapNotNull { displayDoorbellsMap[it.id] }
            val hasSubscriptionActive = lockIdsWithSubscriptionActive.contains(lock.lockId)
            addLockItems(
                accessibleItemList,
                lockMap,
                lock,
                doorbells,
                pairedDoorbellIds,
                currentUser,
                userWrapper,
                hasSubscriptionActive
            )
        }

        // Doorbells absent from the house device list, and from the previous state, get no item.
        accessibleDoorbellsList?.forEach { doorbell ->
            if (doorBellWithCameraMap.containsKey(doorbell.doorbellId)) {
                appendDoorbellItems(
                    accessibleItemList,
                    doorbell,
                    doorbell.doorbellName,
                    userWrapper
                )
            }
        }
        accessibleWaSystems?.let {
            (it.forEach { windowSystem ->
                addWindowSystemItems(
                    windowSystem,
                    accessibleItemList,
                    windowSystemMap,
                    currentUser,
                    userWrapper
                )
            })
        }
        // Re-read from the store. If the house is not found, no alarm items are added.
        val updateHouse = houseRepository.houseFromDB(houseId)
        if (updateHouse?.hasAlarms() == true) {
            userAccessibleAlarm?.let { item ->
                val alarmId = item.alarmId.ifBlank {
                    // A blank alarm id falls back to the first hub in the map. If the map is
                    // empty, first() throws NoSuchElementException.
                    alarmHubsMap.values.first().alarmId
                }

                val userCredentials =
                    alarmRepository.getAlarmUserCredentialsFromDb(alarmId, user.userID)
                addAlarmItems(
                    accessibleItemList,
                    alarmHubsMap,
                    item,
                    currentUser,
                    userWrapper,
                    userCredentials,
                    houseId
                )
            }
        }

        // The state carries the house loaded above, not the one re-read for the alarm check.
        return ViewModelResult.Success.Factory.forInitialization(
            AccessControlViewState(
                currentUser = currentUser,
                user = userWrapper,
                updateHouse = house,
                canRemoveAccess = canRemove,
                doorbells = doorbells,
                locks = houseLocks,
                alarmHubs = houseAlarmHubs,
                devicesList = aaeDevicesList,
                lockMap = lockMap,
                accessibleLocks = accessibleLocks,
                doorbellMap = doorBellWithCameraMap,
                windowActuatorMap = windowSystemMap,
                alarmHubsMap = alarmHubsMap,
                itemList = accessibleItemList,
                isLimitedAccessUser = isLimitedAccessUser,
                isLockCredentialOnlyUser = isLockCredentialOnlyUser
            )
        )
    }
}

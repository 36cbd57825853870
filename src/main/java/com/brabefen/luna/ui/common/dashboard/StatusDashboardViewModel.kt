/*
 * Loads and tracks the state of one house's status dashboard: its alarm hub, security areas, alarm
 * devices, doorbells and locks, the issues reported for them, and the favorites chosen as cards.
 * getDashboardData runs one load job on the injected dispatcher. The job starts the fetches
 * together, then awaits them, picks one-time default favorites and publishes per-device issues.
 * updateFavoriteStateFlows waits for that job, then filters the stored favorites against the
 * loaded lists, and deletes favorites that match nothing only if no tracked fetch failed.
 * collectFavorites feeds repository changes into that filtering, and the listen methods refresh
 * hub details, the whole dashboard or single cameras from push events.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.HouseStateDto
import com.brabefen.luna.alarms.data.dto.ResourceDeviceResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.cameras.dashboard.CameraStatusListener
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.dashboard.FavoriteRepository
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.orchestra.util.mapBoth
import com.brabefen.luna.orchestra.util.mapBothValue
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.remote.RemoteOperationManager
import com.brabefen.luna.ui.animation.animationFinders.DashboardLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.common.dashboard.data.Favorite
import com.brabefen.luna.ui.common.dashboard.data.shiftLeft
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderFor
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.parallelMap
import com.brabefen.luna.utils.replace
import com.brabefen.luna.utils.supportRemoteConnectWithPageLife
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import kotlin.math.ceil

@HiltViewModel
class StatusDashboardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val alarmRepository: AlarmRepository,
    val deviceResourceRepository: DeviceResourceRepository,
    val favoriteRepository: FavoriteRepository,
    val doorbellRepository: DoorbellRepository,
    val lockRepository: LockRepository,
    deviceOnlineHelperFactory: DeviceOnlineHelper.Factory
) : ViewModel() {

    companion object {
        internal val logger = LoggerFactory.getLogger(StatusDashboardViewModel::class.java)
    }

    /**
     * Created once per view model; both the arming-event and house-update listeners go through
     * this instance.
     */
    val deviceOnlineHelper: DeviceOnlineHelper = deviceOnlineHelperFactory.create()

    /**
     * Set by each dashboard load to the first hub the user may access. While it is null, the area,
     * device, details and credential loaders return empty, null or nothing.
     */
    var alarmHub: AlarmHub? = null
    /**
     * The house must be passed under the "CURRENT_HOUSE" key, or building the view model throws
     * IllegalArgumentException.
     */
    var house: House = savedStateHandle.get<House>("CURRENT_HOUSE")
        ?: throw IllegalArgumentException("missing CURRENT_HOUSE")

    /**
     * Worked out once at construction, so it does not follow a later reassignment of house.
     */
    var isOwner: Boolean = house.hasOwner(User.currentUser())

    /**
     * Both parts start as Loading. updateHouseIssues sets issues to Success or Error, and
     * updateFavoriteStateFlows sets favorites to Success.
     */
    private val mutableFetchStatus = MutableStateFlow(DashboardFetchStatus())
    val fetchStatus = mutableFetchStatus.asStateFlow()

    private val mutableEditMode = MutableStateFlow(false)
    val isEditMode = mutableEditMode.asStateFlow()

    /**
     * Written only when a hub-details fetch succeeds, so a failed refresh leaves the last details
     * in place.
     */
    internal val mutableAlarmHubDetails = MutableStateFlow<AlarmHub?>(null)
    val alarmHubDetailsState = mutableAlarmHubDetails.asStateFlow()

    /**
     * Keyed by device objects, so lookups need the same or equal instances. Devices without a
     * matching house-state resource have no entry.
     */
    private val mutableDashboardIssues = MutableStateFlow<Map<AAEDevice, List<StatusDashboardIssue>>>(mapOf())
    val dashboardIssues = mutableDashboardIssues.asStateFlow()

    /**
     * Lock id to latest remote status, merged in by setLockStateListeners. Entries for locks that
     * are no longer observed stay in the map.
     */
    internal val mutableFavoriteLocksState = MutableStateFlow<Map<String, RemoteLockStatus?>>(mapOf())
    val favoriteLocksState = mutableFavoriteLocksState.asStateFlow()

    /**
     * Lock serial to list-icon URL, replaced as a whole on each updateLockIconUrls run.
     */
    private val mutableLockIconUrls = MutableStateFlow<Map<String, String>>(mapOf())
    val lockSerialNumberIconUrlMap = mutableLockIconUrls.asStateFlow()

    /**
     * Holds the repository favorites sorted by position, or the order last set by
     * reorderFavorites.
     */
    private val mutableFavorites = MutableStateFlow<List<Favorite>>(emptyList())
    val favorites = mutableFavorites.asStateFlow()

    /**
     * These three lists are written by the load job and read by updateFavoriteStateFlows after it
     * joins that job. doorbells is also replaced by updateCamera.
     */
    var locks: List<Lock> = listOf()
    var doorbells: List<Doorbell> = listOf()
    var securityAreas: List<SecurityArea> = listOf()

    /**
     * Normally holds only the selected favorites. lastUpdate lets updateCamera force an emission
     * even when the lists are equal.
     */
    private val mutableFavoriteCardData = MutableStateFlow(FavoritesCardData.initial())
    val favoriteCardData = mutableFavoriteCardData.asStateFlow()

    /**
     * Stays true until a credentials fetch says otherwise. Any credentials failure sets it to
     * false.
     */
    private val mutableCanAccessAreas = MutableStateFlow(true)
    val canAccessAreas = mutableCanAccessAreas.asStateFlow()

    val cameraStatusListener = CameraStatusListener(doorbellRepository)

    /**
     * Guards against overlapping loads and is joined by updateFavoriteStateFlows before it
     * filters.
     */
    private var dashboardJob: Job? = null
    /**
     * Reset to true at the start of each load. A failed hub-details, security-area or doorbell
     * fetch sets it to false, which turns off stale-favorite removal. Lock and alarm-device
     * failures do not change it. It is written from child coroutines on dispatcher threads.
     */
    @Volatile
    private var favoriteSourcesComplete = false
    /**
     * Parent of the per-lock observers, so cancelling it stops all of them at once.
     */
    var lockStateJob: Job? = null

    /**
     * Reads locks from the local database. Its result does not affect favoriteSourcesComplete.
     */
    private fun getLocks() = viewModelScope.async(dispatcher) {
        return@async lockRepository.locksFromDBofHouse(house)
    }

    fun getAnimationFinder(lock: Lock): LockAndDoorStateAnimationFinder =
        DashboardLockAndDoorStateAnimationFinder(getAnimationFinderFor(lock))

    /**
     * Fire-and-forget. parallelMap fetches resources for all locks concurrently, and a lock whose
     * fetch fails or has no icon is dropped. For example, locks A and B where B fails give {A:
     * url}.
     */
    private fun updateLockIconUrls() = viewModelScope.launch(dispatcher) {
        // The list icon of the lock's device resources; locks without one are left out.
        mutableLockIconUrls.value = locks.parallelMap(dispatcher) { lock ->
            lock.serial to deviceResourceRepository.getDeviceResources(lock.serial).valueOrNull()?.mainImageUrls?.listIcon
        }.mapNotNull { (serial, url) -> url?.let { serial to it } }.associate { it }
    }

    /**
     * Loads the details of every alarm hub of the house, limited to the areas the current user may access.
     */
    private suspend fun loadAlarmHubs(): List<AlarmHub> = house.houseAlarms().mapNotNull { alarm ->
        val hub = alarmRepository.getAlarmHubDetails(alarm.alarmId).valueOrNull()
            ?: run { favoriteSourcesComplete = false; return@mapNotNull null }
        // A failed details fetch above drops the hub and marks the favorite sources incomplete. A
        // missing local credentials row only drops the hub.
        val userId = User.currentUser().userID
        // Credentials come from the local database here, not from the network.
        val credentials = alarmRepository.getAlarmUserCredentialsFromDb(hub.alarmId, userId)
            ?: return@mapNotNull null
        // Superusers and users with all-area access get the full hub. Guests get the hub limited
        // to their areaArm areas. Any other role gets no hub, so a house whose only hub is
        // excluded behaves like one with no alarm.
        when {
            credentials.isSuperuser() || credentials.hasAccessToAllSecurityAreas() -> hub
            credentials.isGuest() -> hub.withAreas(credentials.areaArm)
            else -> null
        }
    }

    /**
     * This async takes no dispatcher argument, so it runs in viewModelScope's own context. A
     * failed or null result becomes an empty list and does not mark the sources incomplete.
     */
    private suspend fun loadAlarmDevices(): Deferred<List<AAEDevice>> = viewModelScope.async {
        val hub = alarmHub ?: return@async emptyList<AAEDevice>()
        return@async alarmRepository.getAllAlarmDevices(hub.alarmId).mapBothValue(
            { it },
            { emptyList<AAEDevice>() }
        ) ?: emptyList()
    }

    /**
     * Besides returning the details, it publishes them to alarmHubDetailsState. A failure returns
     * null and leaves the published value as it was.
     */
    private suspend fun loadAlarmHubDetails(): Deferred<AlarmHub?> = viewModelScope.async {
        val hub = alarmHub ?: return@async null
        return@async alarmRepository.getAlarmHubDetails(hub.alarmId).mapBothValue(
            { details ->
                mutableAlarmHubDetails.value = details
                details
            },
            { null }
        )
    }

    /**
     * Public Deferred wrapper, so a failure here is seen only through the empty list and
     * favoriteSourcesComplete.
     */
    fun loadDoorbells() = viewModelScope.async(dispatcher) {
        return@async updateDoorbellsFromAPI()
    }

    /**
     * Returns every loaded doorbell, lock and area, unfiltered. The lists are empty before the
     * first load finishes.
     */
    fun getAllPotentialFavorites(): FavoritesCardData {
        return FavoritesCardData(
            cameras = doorbells,
            locks = locks,
            areas = securityAreas
        )
    }

    /**
     * Only one load runs at a time. A call made while a load is active is dropped, not queued, and
     * it also skips the updateFavoriteStateFlows call at the end.
     */
    fun getDashboardData() {
        if (dashboardJob?.isActive == true) {
            logger.info("getDashboardData already running, ignoring call.")
            return
        }
        dashboardJob = viewModelScope.launch(dispatcher) {
            logger.debug("getDashboardData")
            favoriteSourcesComplete = true

            val potentialFavorites = mutableListOf<AAEDevice>()

            // Load list of alarm hubs into memory
            alarmHub = loadAlarmHubs().firstOrNull()?.asAlarmHub

            // Launched and not awaited, so it runs alongside the fetches below.
            getAlarmUserCredentials()

            // Runs concurrently - waits for all operations to complete before updating the issues flow
            // Async returns a Deferred instance - ideal for running concurrent code as it always returns a result/error
            val alarmSecurityAreas = getAlarmHubSecurityAreas()
            val alarmHubDevices = loadAlarmDevices()
            val alarmHubDetails = loadAlarmHubDetails()
            val doorbellDevices = loadDoorbells()
            val locks = getLocks()

            // Await & assign
            securityAreas = alarmSecurityAreas.await()
            doorbells = doorbellDevices.await()
            this@StatusDashboardViewModel.locks = locks.await()

            val axaDevices = alarmHubDevices.await()
            // This local holds freshly fetched details and shadows the property. It can be null
            // when the fetch failed, even though the property is set.
            val alarmHub = alarmHubDetails.await()

            // Filtered after the await, so unsupported locks are left out of icons, issues,
            // default favorites and favorite cards.
            this@StatusDashboardViewModel.locks = this@StatusDashboardViewModel.locks.filter { it.supportsStatusDashboard() }

            updateLockIconUrls() // Run concurrently and will finish after above is completed.

            // Alarm devices and the hub are added only for issue matching. Favorite cards draw
            // only on locks, doorbells and areas.
            potentialFavorites += this@StatusDashboardViewModel.locks
            potentialFavorites += doorbells
            potentialFavorites += axaDevices
            if (alarmHub != null) {
                potentialFavorites += alarmHub
            }

            setupDefaultFavorites(
                alarmHub = alarmHub,
                locks = this@StatusDashboardViewModel.locks,
                cameras = doorbells
            )

            // Keep a list of all this houses issues in state.
            updateHouseIssues(potentialFavorites)
        }

        // Started right away, but it joins dashboardJob first, so its filtering sees the lists
        // this load fills.
        updateFavoriteStateFlows()
    }

    /**
     * Starts one concurrent child per area id. The list is locked because children may add to it
     * from different threads, so the result follows completion order, not hub order. An area whose
     * fetch fails is dropped and marks the sources incomplete.
     */
    fun getAlarmHubSecurityAreas(): Deferred<List<SecurityArea>> = viewModelScope.async(dispatcher) {
        val hub = alarmHub ?: return@async emptyList<SecurityArea>()
        logger.info("Getting alarm hub security areas")
        val alarmId = hub.alarmId
        mutableListOf<SecurityArea>().also { areas ->
            hub.areas.map { areaId ->
                async {
                    alarmRepository.getAlarmSecurityArea(alarmId, areaId).valueOrNull()?.let { synchronized(areas) { areas.add(it) } }
                        ?: run { favoriteSourcesComplete = false }
                }
            }.awaitAll()
        }
    }

    /**
     * Fetches the current user's credentials for the alarm hub and updates whether the security
     * areas can be accessed now.
     */
    fun getAlarmUserCredentials(): Job = viewModelScope.launch(dispatcher) {
        // Unlike loadAlarmHubs, this fetches credentials through the repository call rather than
        // the local-database read.
        val hub = alarmHub ?: return@launch
        val userId = User.currentUser().userID
        val result = alarmRepository.getAlarmUserCredentials(hub.alarmId, userId)
        val type = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    // Access depends on canAccessSecurityAreasNow, so a valid user can still get
                    // false.
                    mutableCanAccessAreas.value = result.value.canAccessSecurityAreasNow()
                    ViewModelResult.Success(type, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        type,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    // A failed result and a thrown exception (below) both deny area access.
                    mutableCanAccessAreas.value = false
                    logger.error("Error fetching user credentials")
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(type, e, DefaultSupplementalErrorCodeMapper(e), null)
            mutableCanAccessAreas.value = false
            logger.error("Error fetching user credentials")
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * returns how many rows the favorite cards will be given the number of columns, and the number
     * of currently selected favorites.
     */
    fun favoriteRowCount(columns: Int): Int {
        // Columns must be positive. For example, 5 favorites in 2 columns give ceil(2.5) = 3 rows,
        // and no favorites give 0.
        return ceil(mutableFavorites.value.size.toDouble() / columns).toInt()
    }

    private suspend fun updateDoorbellsFromAPI(): List<Doorbell> {
        logger.debug("updateDoorbellsFromAPI")
        // Keeps only doorbells whose houseID matches this house. A failure gives an empty list and
        // turns off stale-favorite removal for this load.
        return when (val result = doorbellRepository.getDoorbellsMine()) {
            is AuResult.Failure -> {
                logger.warn("Failed to get cameras updated from server", result.error)
                favoriteSourcesComplete = false
                emptyList<Doorbell>()
            }
            is AuResult.Success -> result.value.filter { doorbell -> house.houseID == doorbell.houseID }
        }
    }

    private suspend fun fetchHouseState(): HouseStateDto? {
        logger.debug("getHouseState")
        // A failure returns null, which updateHouseIssues reports as an issues Error.
        return when (val result = alarmRepository.getHouseState(house.houseID)) {
            is AuResult.Failure -> {
                logger.error("Failed to fetch issues: ${result.error.localizedMessage}")
                null
            }
            is AuResult.Success -> result.value
        }
    }

    /**
     * Issues are listed in check order. For example, contactOpen and lowBattery give [OPEN,
     * BATTERY_LOW]. An online value of null is not counted as offline.
     */
    fun getDeviceIssues(resourceDeviceResponse: ResourceDeviceResponse): List<StatusDashboardIssue> {
        logger.debug("getIssuesInfo ${resourceDeviceResponse.id}")
        return mutableListOf<StatusDashboardIssue>().also { issues ->
            if (resourceDeviceResponse.contactOpen) issues.add(StatusDashboardIssue.OPEN)
            if (resourceDeviceResponse.tamperOpen) issues.add(StatusDashboardIssue.TAMPERING_DETECTED)
            if (resourceDeviceResponse.lowBattery) issues.add(StatusDashboardIssue.BATTERY_LOW)
            if (resourceDeviceResponse.online == false) issues.add(StatusDashboardIssue.OFFLINE)
            if (resourceDeviceResponse.fault) issues.add(StatusDashboardIssue.FAULT)
        }
    }

    /**
     * Matches the resources of the house state against the given devices and publishes the issues
     * found for each device.
     */
    private suspend fun updateHouseIssues(devices: List<AAEDevice>) {
        logger.debug("getHouseIssues")

        val resources = fetchHouseState()?.resources
        val issues: MutableMap<AAEDevice, List<StatusDashboardIssue>> = mutableMapOf()

        // With no resources, the issues map is cleared rather than kept from the last load.
        if (resources == null) {
            mutableFetchStatus.update { it.copy(issues = DashboardFetchStatus.Status.Error) }
            mutableDashboardIssues.value = mapOf()
            return
        }

        // Each device whose id matches a top-level resource gets only the offline, battery and
        // tamper issues from its state. The nested devices of that resource then get the full
        // getDeviceIssues set, replacing any earlier entry. Nested devices are read only when
        // their parent resource matches a device. For example, hub resource "h" offline with
        // nested sensor "s" contactOpen gives {h: [OFFLINE], s: [OPEN]}.
        for (resourceResponse in resources) {
            devices.filter { it.id == resourceResponse.id }.map { potentialIssue ->
                val resourceIssue = mutableListOf<StatusDashboardIssue>()
                resourceResponse.state?.let { state ->
                    if (!state.online) resourceIssue.add(StatusDashboardIssue.OFFLINE)
                    if (state.lowBattery) resourceIssue.add(StatusDashboardIssue.BATTERY_LOW)
                    if (state.tamperOpen) resourceIssue.add(StatusDashboardIssue.TAMPERING_DETECTED)
                }
                // A matched resource without state still adds an empty issue list for the device.
                issues[potentialIssue] = resourceIssue
                resourceResponse.devices?.forEach { aeResource ->
                    devices.firstOrNull { it.id == aeResource.id }?.let { aaeDevice ->
                        issues[aaeDevice] = getDeviceIssues(aeResource)
                    }
                }
            }
        }

        // Status and map are set only after every resource is processed, so collectors never see a
        // partial map.
        mutableFetchStatus.update { it.copy(issues = DashboardFetchStatus.Status.Success) }
        mutableDashboardIssues.value = issues
    }

    /**
     * Suspends for as long as the helper's flow runs. Every event of the listed kinds refetches
     * hub details and publishes them.
     */
    suspend fun listenForArmingEvents(alarmHub: AlarmHub) {
        val intentions = listOf(
            "ARM_STATE_UNSET",
            "ARM_STATE_ARMED",
            "ARM_STATE_PART_ARM",
            "ALARM",
            "FAILED_TO_ARM"
        )

        deviceOnlineHelper.listenForArmingEvents(alarmHub, intentions).collect {
            // This triggers each time the arm state changes.
            loadAlarmHubDetails().await()
        }
    }

    /**
     * Each house update requests a full reload. Updates that arrive while a load is running are
     * dropped by getDashboardData's guard.
     */
    suspend fun listenForHouseUpdates() {
        // Register to get device updates from Pubnub for house so we know when we should refresh.
        val houseDataStreamChannel = HouseDataStreamChannel(house.houseID)
        // Suspends for as long as the helper's flow runs. Each emitted update is logged and then
        // triggers the reload.
        deviceOnlineHelper.listenForHouseUpdates(houseDataStreamChannel).collect {
            logger.info("House Updated pubnub $it")
            getDashboardData()
        }
    }

    /**
     * The watched cameras come from the card data, deduplicated by serial list. updateCamera's
     * re-emission with the same serials therefore does not restart the listener. Null updates are
     * dropped, and each camera is applied through updateCamera before it is emitted. With replay
     * 0, late subscribers miss earlier updates, and each call builds a separate shared flow.
     */
    suspend fun listenForPubnubCameraUpdates(): SharedFlow<Doorbell> = cameraStatusListener
        .camerasPubnubUpdateListener(
            mutableFavoriteCardData
                .map { it.cameras }
                .distinctUntilChanged { old, new -> old.map { it.serial } == new.map { it.serial } }
        )
        .mapNotNull { doorbell -> doorbell?.also { updateCamera(it) } }
        .shareIn(viewModelScope, started = SharingStarted.WhileSubscribed(), replay = 0)

    /**
     * Given a collection of devices which may or may not be favorites, set this as the default.
     */
    private suspend fun setupDefaultFavorites(alarmHub: AlarmHub?, locks: List<Lock>, cameras: List<Doorbell>) {
        val securityAreaWasDefaultFavorite = Prefs.getSecurityAreaWasDefaultFavorite()
        val lockWasDefaultFavorite = Prefs.getLockWasDefaultFavorite()
        val cameraWasDefaultFavorite = Prefs.getCameraWasDefaultFavorite()

        val favoritesToAdd = mutableListOf<Favorite>()
        if (!securityAreaWasDefaultFavorite && alarmHub != null) {
            alarmHub.areas?.firstOrNull()?.let {
                favoritesToAdd.add(Favorite(it, 0))
                Prefs.setSecurityAreaWasDefaultFavorite()
            }
        }

        if (!lockWasDefaultFavorite) {
            locks.firstOrNull()?.let {
                favoritesToAdd.add(Favorite(it.id, 0))
                Prefs.setLockWasDefaultFavorite()
            }
        }

        if (!cameraWasDefaultFavorite) {
            cameras.firstOrNull()?.let {
                // Cameras are identified by id, or by serial when id is null, which matches how
                // the favorite filter and stale check identify them.
                val id = it.id ?: it.serial
                favoritesToAdd.add(Favorite(id, 0))
                Prefs.setCameraWasDefaultFavorite()
            }
        }

        if (favoritesToAdd.isNotEmpty()) {
            logger.info("Setting initial default favorites: $favoritesToAdd")
            addDefaultFavorites(favoritesToAdd)
        }
    }

    /**
     * True only when the lock supports remote connect and the current user is among its owners.
     */
    fun isRemoteControllable(lock: Lock) = lock.hasRemoteConnect() && lock.owners.contains(User.currentUser())

    /**
     * Replaces the doorbell with the same serial in the full doorbell list. It then sets the
     * card's cameras to that whole list, not to the favorite-filtered one.
     */
    fun updateCamera(camera: Doorbell) {
        mutableFavoriteCardData.update { cardData ->
            doorbells = doorbells.replace(camera) { it.serial == camera.serial }
            logger.info("camera: ${doorbells.map { it.serial + " enabled = " + it.doorbellSettings?.device?.enabled }}")
            // force the state update even if the camera didn't change.
            cardData.copy(
                cameras = doorbells,
                lastUpdate = Instant.now()
            )
        }
    }

    /**
     * Runs the repository write on the injected dispatcher.
     */
    private suspend fun addDefaultFavorites(defaultFavs: List<Favorite>) {
        withContext(dispatcher) {
            favoriteRepository.addFavoritesToHouse(houseId = house.houseID, favs = defaultFavs)
        }
    }

    fun updateFavoriteStateFlows() = viewModelScope.launch(dispatcher) {
        logger.info("updateFavoriteStateFlows")
        // Waits for the dashboard load so the doorbell, lock and area lists are filled before
        // filtering. If no load was ever started, those lists are empty and no favorite is
        // removed below.
        dashboardJob?.join()
        // Read after the join, so the ids reflect the favorites at the moment filtering runs.
        val selectedIds = mutableFavorites.value.map { favorite -> favorite.id }

        // Update favorites state flows.
        val filteredDoorbells = doorbells.filter { selectedIds.contains(it.id ?: it.serial) }
        // Locks are matched by id or serial, and areas by areaId.
        val filteredLocks = locks.filter { selectedIds.contains(it.id ?: it.serial) }
        val filteredSecurityAreas = securityAreas.filter { selectedIds.contains(it.areaId) }

        val cardData = FavoritesCardData(
            cameras = filteredDoorbells,
            locks = filteredLocks,
            areas = filteredSecurityAreas
        )

        // Favorites whose id matches no loaded doorbell, lock or area are deleted from the
        // repository, only after a dashboard load whose fetches all succeeded.
        if (favoriteSourcesComplete) removeStaleFavorites(selectedIds)

        // Published after any stale removal, but computed from the ids read before it.
        mutableFavoriteCardData.value = cardData

        logger.debug("favorites: \n\t{}\n\t{}\n\t{}",
            cardData.cameras.map { it.name + ":" + it.doorbellSettings?.device?.enabled },
            cardData.locks.map { it.name },
            cardData.areas.map { it.name })

        // Set to Success on every pass, even when some fetches of the load failed.
        mutableFetchStatus.update { it.copy(favorites = DashboardFetchStatus.Status.Success) }
    }

    /**
     * Receives all selected ids and keeps those that match no doorbell (id or serial), no lock id
     * and no area id. For example, ids ["L1", "C9"] with only lock L1 loaded remove "C9". Locks
     * are matched by id only here.
     */
    private suspend fun removeStaleFavorites(staleFavorites: List<String>) {
        staleFavorites.filter {
            doorbells.find { doorbell -> (doorbell.id ?: doorbell.serial) == it } == null &&
            locks.find { lock -> lock.id == it } == null &&
            securityAreas.find { securityArea -> securityArea.areaId == it } == null
        }.forEach {
            // Each removal rereads the favorites from the repository.
            removeFavorite(it)
        }
    }

    /**
     * Does nothing for a blank house id, an absent or empty favorites list, or an unknown id.
     */
    private suspend fun removeFavorite(favoriteId: String) {
        if (house.houseID.isBlank()) return
        val favorites = favoriteRepository.getFavoritesByHouse(house.houseID).firstOrNull() ?: return
        if (favorites.isEmpty()) return

        val favoritesToRemove = favorites.find { it.id == favoriteId } ?: return
        // Drops the removed entry and shifts later ones left, then renumbers by list index. For
        // example, positions A0, B1, C2 with B removed give A0, C1. The final position always
        // equals the index in the repository's list order.
        val orderedFavorites = favorites.mapNotNull {
            when {
                it.position > favoritesToRemove.position -> it.shiftLeft()
                it.position != favoritesToRemove.position -> it
                else -> null
            }
        }.mapIndexed { index, favorite -> Favorite(favorite.id, index) }
        // The reorder is written before the delete.
        favoriteRepository.updateHouseFavoritesOrder(houseId = house.houseID, updatedFavoritesList = orderedFavorites)
        favoriteRepository.deleteFavoriteById(favoriteId)
    }

    /**
     * Suspends while the repository flow runs, skipping repeated equal lists. collectLatest
     * cancels only the block. The filtering pass each emission launches runs on in its own
     * coroutine.
     */
    suspend fun collectFavorites() = favoriteRepository
        .getFavoritesByHouse(house.houseID)
        .distinctUntilChanged()
        .map { it.sortedBy { favorite -> favorite.position } }
        .collectLatest {
            mutableFavorites.value = it
            updateFavoriteStateFlows()
        }

    /**
     * Changes only the local order. Persisting it takes saveNewPositionsOfFavoriteCards, and card
     * data is not refiltered.
     */
    fun reorderFavorites(reorderedFavorites: List<Favorite>) {
        mutableFavorites.value = reorderedFavorites
    }

    /**
     * Uses the given houseId, not the current house's id.
     */
    fun saveNewPositionsOfFavoriteCards(reorderedFavorites: List<Favorite>, houseId: String) {
        viewModelScope.launch(dispatcher) {
            favoriteRepository.updateHouseFavoritesOrder(houseId = houseId, updatedFavoritesList = reorderedFavorites)
        }
    }

    /**
     * True when any area alarm state with this area's id is in alarm.
     */
    fun areaTriggered(alarmHub: AlarmHub, securityArea: SecurityArea): Boolean {
        return alarmHub.status.areaAlarmState.firstOrNull {
            it.areaId == securityArea.areaId && it.inAlarm
        } != null
    }

    fun setIsEditMode(value: Boolean) {
        mutableEditMode.value = value
    }

    /**
     * Cancels the previous observers first, then observes each lock in its own child coroutine.
     * Each status is merged into the map under the lock's id.
     */
    fun setLockStateListeners(locks: List<Lock>) {
        lockStateJob?.cancel()
        lockStateJob = viewModelScope.launch(dispatcher) {
            locks.forEach { lock ->
                launch {
                    // asFlow turns the observed publisher into a flow, and each status it emits is
                    // merged into the map as it arrives.
                    RemoteOperationManager.observeRemoteLockState(lock).asFlow().collect { status ->
                        mutableFavoriteLocksState.update { it + (lock.id to status) }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Only locks left after the load's support filter are considered, and only those passing
        // supportRemoteConnectWithPageLife have their connection cleared.
        locks.filter { supportRemoteConnectWithPageLife(it) }.forEach { RemoteOperationManager.clearRemoteConnection(it) }
        super.onCleared()
    }

    /**
     * Loading state of the issues and the favorites of the dashboard.
     */
    data class DashboardFetchStatus(
        val issues: Status = Status.Loading,
        val favorites: Status = Status.Loading
    ) {
        /**
         * Error is set only for issues. Favorites are only ever set to Success.
         */
        enum class Status {
            Loading, Success, Error
        }
    }
}

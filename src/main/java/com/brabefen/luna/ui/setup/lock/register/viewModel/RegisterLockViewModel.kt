/*
 * Registers a smart lock through a fixed chain of steps: create a house if none is selected, add
 * the lock to the house, fetch lock info, sync the house and update capabilities, add the selected
 * owners, then either finish or wait for a module registration check.
 * performCurrentRegistrationStep launches the coroutine for currentStep, and each coroutine that
 * succeeds calls goToNextStep, which moves currentStep forward and calls
 * performCurrentRegistrationStep again. Shared progress lives in registerData (house, lock,
 * serial, owners) and in the StateFlow exposed as viewState. A failure writes a RegisterLockError
 * into the state and stops the chain. Calling performCurrentRegistrationStep again clears the
 * error and repeats the step that failed.
 */
package com.brabefen.luna.ui.setup.lock.register.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.analytics.setupDevicesEvent.model.STATUS_LOADING
import com.brabefen.luna.analytics.setupMetrics.UnityLockRegistrationStatus
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.lock.AddLockToHouseRequest
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.ui.common.model.UserModel
import com.brabefen.luna.ui.setup.lock.register.view.RegisterLockError
import com.brabefen.luna.ui.setup.lock.register.view.RegisterLockViewState
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegistrationState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.capitalized
import com.brabefen.luna.utils.getOwnedHousesWithoutIntegratedLocks
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.net.UnknownHostException
import java.util.Collections
import javax.inject.Inject

/**
 * Every coroutine here is launched on the injected IO dispatcher, so step work and viewState
 * updates run off the caller's thread. mutableViewState.update applies each change atomically.
 */
@HiltViewModel
class RegisterLockViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val savedState: SavedStateHandle,
    private val brandedUrlCreator: BrandedUrlCreator,
    private val houseRepository: HouseRepository,
    private val lockCapabilitiesRepository: LockCapabilitiesRepository,
    private val lockRepository: LockRepository,
    application: Application
) : AndroidViewModel(application) {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(RegisterLockViewModel::class.java.simpleName)
    }

    /**
     * Backing flow for viewState. Each step copies the current state and changes only the fields
     * it owns: error, processing message, completion flags, house ids or owner list.
     */
    private val mutableViewState: MutableStateFlow<RegisterLockViewState>
    /**
     * Stays null until the first performCurrentRegistrationStep call. That null is what triggers
     * the one-time choice of the first step and the registration page-start analytics event.
     */
    private var currentStep: RegistrationStep? = null
    /**
     * Holds the house, lock, scanned lock ids and owners that the step coroutines read and change.
     * For example, addLockToHouse may replace lock.id, and getLockInfo fills lock.serial.
     */
    private val registerData: RegisterData
    /**
     * Set only in init, so houses the user owns later do not change hasOwnedHouses().
     */
    private var ownsHouses = false
    val viewState: StateFlow<RegisterLockViewState>

    /**
     * Builds registerData from the saved-state arguments. A missing lock_id or product_image_url
     * becomes "", and a missing scanned_lock becomes an empty list. The house starts with an empty
     * id, so a house is created unless one is selected later.
     */
    init {
        registerData = RegisterData(
            // house
            createHouseObject(""),
            // lock
            createSmartLockObject(savedState.get("lock_id") ?: ""),
            owners = HashSet(),
            scannedLocks = savedState.get("scanned_lock") ?: ArrayList(),
            savedState.get("product_image_url") ?: "",
            savedState.get("failed_to_register_msg")
        )

        // The initial state shows the lock from the arguments and its product image, with no error
        // and no step running.
        mutableViewState = MutableStateFlow(
            RegisterLockViewState(
                lock = registerData.lock,
                productImageUrl = registerData.productImageUrl
            )
        )
        viewState = mutableViewState.asStateFlow()

        // Check if user owns houses (excluding houses with integrated locks)
        val ownedHouses = User.currentUser()?.getOwnedHousesWithoutIntegratedLocks() ?: emptyList()

        // With at least one qualifying house the user can pick one, so the ids are exposed and no
        // default names are set. Otherwise the flow will create a new house under a generated
        // name.
        if (ownedHouses.isNotEmpty()) {
            ownsHouses = true
            mutableViewState.update { state ->
                state.copy(ownedHouseIds = ownedHouses.map { it.houseID })
            }
        } else {
            setDefaultHouseAndLockNames()
        }
    }

    /**
     * CreateHouse step: creates a house named registerData.house.name on the server. On success
     * the house is added to the current user, its returned id and name replace registerData.house,
     * and the chain moves to AddLockToHouse, which then sends that id.
     */
    fun createHouse() = viewModelScope.launch(dispatcher) {
        val result = houseRepository.createHouse(name = registerData.house.name)
        val operationType = OperationType.EVENT

        try {
            when (result) {
                is AuResult.Success -> {
                    // Update user model with created house
                    LOGGER.debug("RegisterLockViewModel -> createHouse successfully")
                    // registerData.house must carry the server-assigned HouseID, because
                    // addLockToHouse and the capability house sync read houseID from it.
                    result.value.also {
                        User.currentUser()?.syncNewHouseAfterCreation(it)
                        registerData.apply {
                            house = createHouseObject(houseId = it.HouseID).apply {
                                name = it.HouseName
                            }
                        }
                        goToNextStep()
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error).toInt()
                    )
                    LOGGER.error("RegisterLockViewModel -> createHouse failed")
                    mutableViewState.update {
                        it.copy(
                            error = toRegisterLockError(exception.cause)
                        )
                    }
                    // The step is not advanced, so currentStep stays CreateHouse and the next
                    // performCurrentRegistrationStep call retries the creation.
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = OperationType.EVENT,
                cause = ex,
                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(ex).toInt()
            )
            LOGGER.error("RegisterLockViewModel -> createHouse failed")
            mutableViewState.update {
                it.copy(
                    error = toRegisterLockError(exception.cause)
                )
            }
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Fills in names for users with no qualifying house. The house name is the default-name string
     * formatted with the user's first name, which is null when no user is signed in. The lock name
     * is the front-door string.
     */
    private fun setDefaultHouseAndLockNames() {
        val currentUser = User.currentUser()
        val houseName = getApplication<Application>().getString(
            R.string.universal_setup_house_default_name,
            currentUser?.firstName
        )
        LOGGER.debug("RegisterLockViewModel -> createHouseAndLockName houseName: $houseName")
        registerData.house.name = houseName
        registerData.lock.name = getApplication<Application>().getString(R.string.front_door)
    }

    /**
     * GetLockInfo step: requests the lock by registerData.lock.id, which addLockToHouse may have
     * just replaced. The returned serial is stored for the capability update and for choosing the
     * module error. Every outcome logs the duration of the configuring page that the GetLockInfo
     * step started.
     */
    fun getLockInfo() = viewModelScope.launch(dispatcher) {
        val result = lockRepository.getLockInfo(registerData.lock.id)
        val operationType = OperationType.EVENT

        try {
            when (result) {
                is AuResult.Success -> {
                    LOGGER.debug("RegisterLockViewModel -> getLockInfo successfully lockSerial: {}", result.value.serial)
                    SetupDevicesFlowAnalytic.logEventPageDuration(
                        page = PageTracking.LOADING_PAGE,
                        eventId = EventId.CONFIGURE_LOADING_PAGE_DURATION
                    )

                    result.value.also {
                        // This overwrites any serial from the saved-state arguments with the
                        // server's value. A null here sends getModuleError to its default branch.
                        registerData.lock.apply { this.serial = it.serial }
                        goToNextStep()
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error).toInt()
                    )
                    LOGGER.error("RegisterLockViewModel -> getLockInfo failed")
                    SetupDevicesFlowAnalytic.logEventPageDuration(
                        page = PageTracking.LOADING_PAGE,
                        eventId = EventId.CONFIGURE_LOADING_PAGE_DURATION
                    )
                    mutableViewState.update {
                        it.copy(
                            error = toRegisterLockError(exception.cause)
                        )
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = operationType,
                cause = ex,
                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(ex).toInt()
            )
            LOGGER.error("RegisterLockViewModel -> getLockInfo failed")
            SetupDevicesFlowAnalytic.logEventPageDuration(
                page = PageTracking.LOADING_PAGE,
                eventId = EventId.CONFIGURE_LOADING_PAGE_DURATION
            )
            mutableViewState.update {
                it.copy(
                    error = toRegisterLockError(exception.cause)
                )
            }
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * AddLockToHouse step. The request shape depends on whether a serial came from the saved-state
     * arguments. Without one, the lock is added by its own id under the house id. With one, the
     * scanned lock ids, serial and house id travel in a single request body.
     */
    fun addLockToHouse() = viewModelScope.launch(dispatcher) {
        val serial = registerData.lock.serial
        val result = if (serial == null) {
            // No serial known: add the lock by its ID to the selected house
            lockRepository.addLockToHouse(
                houseId = registerData.house.houseID,
                requestBody = AddLockToHouseRequest(
                    registerData.lock.id,
                    lockName = registerData.lock.name,
                    hostHardwareId = registerData.lock.hostHardwareID
                )
            )
        } else {
            // Serial known: add the lock together with the scanned locks
            lockRepository.addLockToHouse(
                AddLockToHouseRequest(
                    lockIds = registerData.scannedLocks,
                    lockName = registerData.lock.name,
                    hostHardwareId = registerData.lock.hostHardwareID,
                    serialNumber = serial,
                    houseId = registerData.house.houseID
                )
            )
        }
        val operationType = OperationType.EVENT

        try {
            when (result) {
                is AuResult.Success -> {
                    LOGGER.debug("RegisterLockViewModel -> addLockToHouse successfully")
                    SetupDevicesFlowAnalytic.logEventPageDuration(
                        page = PageTracking.LOADING_PAGE,
                        eventId = EventId.REGISTER_DEVICE_LOADING_PAGE_DURATION
                    )

                    // Only the serial-based request takes the server's LockID. Example: saved
                    // serial present, response LockID "X" means every later step (GetLockInfo,
                    // capabilities, owners) uses "X". Without a serial the original lock id is
                    // kept.
                    result.value.also {
                        if (serial != null) {
                            registerData.lock.apply { this.id = it.LockID }
                        }
                        goToNextStep()
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error).toInt()
                    )
                    LOGGER.error("RegisterLockViewModel -> addLockToHouse failed")
                    SetupDevicesFlowAnalytic.logEventPageDuration(
                        page = PageTracking.LOADING_PAGE,
                        eventId = EventId.REGISTER_DEVICE_LOADING_PAGE_DURATION
                    )
                    mutableViewState.update {
                        it.copy(
                            error = toRegisterLockError(exception.cause, serial != null)
                        )
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = operationType,
                cause = ex,
                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(ex).toInt()
            )
            LOGGER.error("RegisterLockViewModel -> addLockToHouse failed")
            SetupDevicesFlowAnalytic.logEventPageDuration(
                page = PageTracking.LOADING_PAGE,
                eventId = EventId.REGISTER_DEVICE_LOADING_PAGE_DURATION
            )
            mutableViewState.update {
                it.copy(
                    error = toRegisterLockError(exception.cause, serial != null)
                )
            }
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * AddOwnersToLock step: sends one addUserToLock call per selected owner, all concurrently,
     * each with OWNER access. The step advances only if every owner was added. Otherwise it keeps
     * just the failed owners, so a retry does not re-add those that succeeded.
     */
    fun addOwnersToLock() = viewModelScope.launch(dispatcher) {
        // A synchronized list because the async children run in parallel on the IO dispatcher and
        // may add owners at the same time.
        val successfulRegistrations = Collections.synchronizedList(mutableListOf<UserModel>())
        // Holds whichever failure was written last. Its cause alone decides the error shown when
        // one or more owners fail.
        var exception: ViewModelException? = null
        val operationType = OperationType.EVENT
        val addOwnerFlows = registerData.owners.map { owner ->
            async {
                val response = lockRepository.addUserToLock(
                    fullName = owner.fullName,
                    userId = owner.id,
                    lockId = registerData.lock.id,
                    accessLevel = UserAccessLevel.OWNER.level
                )
                try {
                    when (response) {
                        is ApiEmptyResponse -> {
                            val emptyBodyException = ViewModelException(
                                operationType = operationType,
                                "Response body is null",
                                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(NullPointerException("Response body is empty")).toInt()
                            )
                            exception = emptyBodyException
                            ViewModelResult.Failure(emptyBodyException)
                        }

                        is ApiSuccessResponse -> {
                            // Success records the owner. Any other response leaves the owner out
                            // of successfulRegistrations, which marks it for retry below.
                            ViewModelResult.Success(operationType, successfulRegistrations.add(owner), null)
                        }

                        is ApiErrorResponse -> {
                            val errorResponseException = ViewModelException(
                                operationType = operationType,
                                cause = response.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(response.error).toInt()
                            )
                            exception = errorResponseException
                            ViewModelResult.Failure(errorResponseException)
                        }

                        else -> {
                            val error = IllegalStateException(
                                "Unknown ApiResponseType found: $response"
                            )
                            LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(error.message, error)
                            val unknownResponseException = ViewModelException(
                                operationType = operationType,
                                cause = error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(error).toInt()
                            )
                            exception = unknownResponseException
                            ViewModelResult.Failure(unknownResponseException)
                        }
                    }
                } catch (ex: Exception) {
                    val caughtException = ViewModelException(
                        operationType = operationType,
                        cause = ex,
                        suplErrCode = DefaultSupplementalErrorCodeMapper.invoke(ex).toInt()
                    )
                    exception = caughtException
                    ViewModelResult.Failure(caughtException)
                }
            }
        }
        // The result list is not read. Success is judged only by which owners reached
        // successfulRegistrations.
        addOwnerFlows.awaitAll()

        // Matching uses UserModel equality. Example: owners {A, B, C}, and B fails, so
        // remainingOwners is [B], owners becomes {B}, and the error from B's failure is shown.
        val remainingOwners = registerData.owners.filter {
            !successfulRegistrations.contains(it)
        }
        if (remainingOwners.isEmpty()) {
            LOGGER.debug("RegisterLockViewModel -> addOwnersToLock successfully")
            goToNextStep()
        } else {
            LOGGER.error("RegisterLockViewModel -> addOwnersToLock failed: ${remainingOwners.size} owner(s)")
            // Rewriting owners means a retry of this step only calls addUserToLock for the owners
            // that failed.
            registerData.owners = HashSet(remainingOwners)
            mutableViewState.update { state ->
                state.copy(
                    error = toRegisterLockError(exception?.cause)
                )
            }
        }
    }

    /**
     * Maps a failure to the error shown on screen. HTTP errors get a support link: 403 with
     * isCheckNotAdvertising gives WrongDeviceFoundError, and any other code gives ServerError.
     * UnknownHostException gives NetworkError. Any other throwable, or null, gives UnknownError.
     */
    fun toRegisterLockError(
        error: Throwable?,
        isCheckNotAdvertising: Boolean = false
    ): RegisterLockError {
        LOGGER.error("RegisterLockViewModel -> checkApiErrorType error: $error")
        return if (error != null) {
            when (error) {
                is HttpException -> if (isCheckNotAdvertising && error.code() == 403) {
                    RegisterLockError.WrongDeviceFoundError(
                        getHelpUrl = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                    )
                } else {
                    RegisterLockError.ServerError(
                        getHelpUrl = brandedUrlCreator.getBrandedUri(Urls.SUPPORT).toString()
                    )
                }

                is UnknownHostException -> RegisterLockError.NetworkError()
                else -> RegisterLockError.UnknownError()
            }
        } else {
            RegisterLockError.UnknownError()
        }
    }

    /**
     * Picks the error shown when the module check fails. Disabled Bluetooth wins over everything.
     * Otherwise the capitalized first two characters of the serial choose the message: the M1/M7
     * text, the M2 text, or a generic text with a troubleshooting link. A null serial becomes ""
     * and takes the generic branch.
     */
    fun getModuleError(): RegisterLockError {
        val bleDisabled = BrabeFenBluetoothManager.isBleDisabled()
        return if (bleDisabled) {
            RegisterLockError.BluetoothError()
        } else {
            when ((registerData.lock.serial?.take(2) ?: "").capitalized()) {
                DeviceCode.M1_MODULE.value, DeviceCode.M7_MODULE.value -> RegisterLockError.ModuleError(
                    R.string.smartlock_setup_register_module_m1_m7_error,
                    failedToRegisterMessage = registerData.failedToRegisterMessage
                )

                DeviceCode.M2_MODULE.value -> RegisterLockError.ModuleError(
                    R.string.smartlock_setup_register_module_m2_error,
                    failedToRegisterMessage = registerData.failedToRegisterMessage
                )

                else -> RegisterLockError.ModuleError(
                    R.string.smartlock_setup_register_module_error,
                    getHelpUrl = brandedUrlCreator.getBrandedUri(Urls.MODULE_TROUBLESHOOTING).toString(),
                    failedToRegisterMessage = registerData.failedToRegisterMessage
                )
            }
        }
    }

    /**
     * Receives the outcome of the module check that the RegisterModule step waits for, since that
     * step starts no request of its own. RegistrationSuccess advances to Complete.
     * ShowRegistrationInstruction shows the module error. Any other state changes nothing.
     */
    fun handleModuleRegistrationResult(
        result: AuResult<UnityModuleRegistrationState>,
        failureStep: UnityLockRegistrationStatus?
    ) = viewModelScope.launch(dispatcher) {
        when (result) {
            is AuResult.Success -> {
                SetupDevicesFlowAnalytic.logEventPageDuration(
                    page = PageTracking.LOADING_PAGE,
                    eventId = EventId.CHECKING_MODULE_REGISTRATION_PAGE_DURATION
                )
                when (result.value) {
                    UnityModuleRegistrationState.RegistrationSuccess -> {
                        LOGGER.debug("RegisterLockViewModel -> ModuleRegistration successfully")
                        goToNextStep()
                    }

                    UnityModuleRegistrationState.ShowRegistrationInstruction -> {
                        LOGGER.debug("RegisterLockViewModel -> ModuleRegistration show registration instruction")
                        mutableViewState.update { state ->
                            state.copy(error = getModuleError(), isCheckingModuleRegistration = false)
                        }
                    }

                    else -> {
                        // NOOP
                    }
                }
            }

            is AuResult.Failure -> {
                SetupDevicesFlowAnalytic.logEventPageDuration(
                    page = PageTracking.LOADING_PAGE,
                    eventId = EventId.CHECKING_MODULE_REGISTRATION_PAGE_DURATION
                )
                LOGGER.error("RegisterLockViewModel -> ModuleRegistration failed with failureStep: $failureStep")
                // These four failure points lead to the module-specific error via getModuleError.
                // Any other failure step, including null, is mapped from the failure's cause
                // through toRegisterLockError.
                if (failureStep == UnityLockRegistrationStatus.CHECK_UNITY_MODULE_REGISTRATION_STATUS ||
                    failureStep == UnityLockRegistrationStatus.GET_BLUETOOTH_CONNECTION ||
                    failureStep == UnityLockRegistrationStatus.CHECK_LOCK_STATE ||
                    failureStep == UnityLockRegistrationStatus.SYNC_UNITY_INFORMATION_ERROR_FETCHING_LOCK_INFO
                ) {
                    mutableViewState.update { state ->
                        state.copy(error = getModuleError(), isCheckingModuleRegistration = false)
                    }
                } else {
                    mutableViewState.update { state ->
                        state.copy(
                            error = toRegisterLockError(result.error.cause),
                            isCheckingModuleRegistration = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports the value fixed in init, true only if the user owned a qualifying house when this
     * view model was created.
     */
    fun hasOwnedHouses(): Boolean {
        LOGGER.debug("RegisterLockViewModel -> hasOwnedHouses: $ownsHouses")
        return ownsHouses
    }

    /**
     * Converts users for display. A null identifier or name becomes "", and the thumbnail URL
     * passes through unchanged. Only the view state changes; selected owners are set through
     * updateSelectedOwners.
     */
    fun setOwnerList(ownerList: List<User>) {
        LOGGER.debug("RegisterLockViewModel -> setOwnerList size: ${ownerList.size}")
        mutableViewState.update { state ->
            state.copy(ownerList = ownerList.map {
                UserModel(
                    id = it.bestIdentifier ?: "",
                    firstName = it.firstName ?: "",
                    lastName = it.lastName ?: "",
                    avatarUrl = it.thumbnailUrl,
                )
            })
        }
    }

    /**
     * Puts the new house id first in ownedHouseIds ahead of the existing ids and selects it.
     * registerData is not touched here; createHouse already stores the created house there.
     */
    fun updateCreatedHouse(houseId: String) {
        LOGGER.debug("RegisterLockViewModel -> updateCreatedHouse")
        mutableViewState.update { state ->
            state.copy(
                selectedHouseId = houseId,
                ownedHouseIds = mutableListOf(houseId).apply {
                    addAll(state.ownedHouseIds)
                }
            )
        }
    }

    fun updateLockName(lockName: String) {
        LOGGER.debug("RegisterLockViewModel -> updateLockName lockName: $lockName")
        registerData.lock.name = lockName
    }

    /**
     * Selecting a house gives registerData.house a non-empty id, so a later first
     * performCurrentRegistrationStep call starts at AddLockToHouse instead of CreateHouse. It also
     * exposes the names of the locks already in that house, or an empty list if the house isn't
     * found.
     */
    fun updateSelectedHouse(
        houseId: String,
        houseName: String
    ) {
        LOGGER.debug("RegisterLockViewModel -> updateSelectedHouse - houseName: $houseName")
        val house = User.currentUser()?.getHouse(houseId)
        val lockNames = house?.houseLocks()?.map { it.name } ?: listOf()
        mutableViewState.update {
            it.copy(
                selectedHouseId = houseId,
                existedLockNames = lockNames
            )
        }
        registerData.apply {
            this.house = createHouseObject(houseId = houseId).apply {
                name = houseName
            }
        }
    }

    /**
     * A HashSet drops duplicate owners. An empty set makes goToNextStep skip AddOwnersToLock.
     */
    fun updateSelectedOwners(owners: List<UserModel>) {
        LOGGER.debug("RegisterLockViewModel -> updateSelectedOwners owners size: ${owners.size}")
        registerData.owners = HashSet(owners)
    }

    /**
     * Entry point for starting, continuing and retrying registration. It always clears the error
     * first. On the very first call it picks the starting step: CreateHouse when the house id is
     * null or empty, else AddLockToHouse. It also logs the page start and shows the progress
     * message. Then it runs currentStep.
     */
    fun performCurrentRegistrationStep() {
        LOGGER.debug("RegisterLockViewModel -> performRegistration with step: {}", currentStep)
        mutableViewState.update {
            it.copy(
                error = null // Reset error state before register
            )
        }
        // This method is called again for every step, so the loading event is only started on the first call (when currentStep is null)
        if (currentStep == null) {
            currentStep = if (registerData.house.houseID.isNullOrEmpty()) {
                RegistrationStep.CreateHouse
            } else {
                RegistrationStep.AddLockToHouse
            }

            SetupDevicesFlowAnalytic.logEventPageStart(
                page = PageTracking.LOADING_PAGE,
                eventModel = SetupDevicesFlowAnalytic.generateEventDataPageStart(
                    eventId = EventId.REGISTER_DEVICE_LOADING_PAGE
                ).apply {
                    statusContent = STATUS_LOADING.REGISTERING_DEVICE.value
                }
            )
            mutableViewState.update {
                it.copy(
                    lock = registerData.lock,
                    processingMessageId = R.string.universal_device_progress_message,
                )
            }
        }
        // Steps with network work launch a coroutine and return at once. GetLockInfo and
        // RegisterModule also log their own page start, and each retry of them logs it again.
        // RegisterModule only shows the checking state and waits for
        // handleModuleRegistrationResult. Complete sets isCompleted.
        when (currentStep) {
            RegistrationStep.CreateHouse -> {
                createHouse()
            }
            RegistrationStep.AddLockToHouse -> {
                addLockToHouse()
            }
            RegistrationStep.GetLockInfo -> {
                SetupDevicesFlowAnalytic.logEventPageStart(
                    page = PageTracking.LOADING_PAGE,
                    eventModel = SetupDevicesFlowAnalytic.generateEventDataPageStart(
                        eventId = EventId.CONFIGURE_LOADING_PAGE
                    ).apply {
                        statusContent = STATUS_LOADING.CONFIGURING.value
                    }
                )
                mutableViewState.update {
                    it.copy(
                        processingMessageId = R.string.smartlock_setup_progress_configuring,
                        isRegisterHouseCompleted = true,
                    )
                }
                getLockInfo()
            }
            RegistrationStep.UpdateLockCapabilities -> {
                updateLockCapabilities()
            }
            RegistrationStep.AddOwnersToLock -> {
                addOwnersToLock()
            }
            RegistrationStep.RegisterModule -> {
                SetupDevicesFlowAnalytic.logEventPageStart(
                    page = PageTracking.LOADING_PAGE,
                    eventModel = SetupDevicesFlowAnalytic.generateEventDataPageStart(
                        eventId = EventId.CHECKING_MODULE_REGISTRATION_PAGE
                    ).apply {
                        statusContent = STATUS_LOADING.CHECKING_MODULE_REGISTRATION.value
                    }
                )
                mutableViewState.update {
                    it.copy(
                        lock = registerData.lock,
                        processingMessageId = R.string.smartlock_setup_progress_checking_module,
                        isCheckingModuleRegistration = true,
                    )
                }
            }
            RegistrationStep.Complete -> {
                mutableViewState.update {
                    it.copy(
                        lock = registerData.lock,
                        isCheckingModuleRegistration = false,
                        isCompleted = true,
                    )
                }
            }
            else -> {
                // NOOP
            }
        }
    }

    // Syncs the house, then updates the lock capabilities
    private fun updateLockCapabilities() = viewModelScope.launch(dispatcher) {
        val result = try {
            // Waits for the house sync to finish before updating capabilities, so the capability
            // request runs only after the house has been synced.
            DatabaseSyncProxy.performHouseSync(
                getApplication<Application>(),
                registerData.house.houseID,
                true
            ).await()
            lockCapabilitiesRepository.updateDeviceCapabilitiesCoroutine(
                input = CapabilitiesInput(
                    AAEDeviceType.LOCK.toQueryString(),
                    registerData.lock.id,
                    registerData.lock.serial,
                    null,
                    null,
                    registerData.lock.hostHardwareID,
                    null,
                    null
                )
            )
        } catch (ex: Exception) {
            // The cause of the caught exception is mapped when present. An exception without a
            // cause is mapped itself.
            LOGGER.error("RegisterLockViewModel -> updateLockCapabilities failed")
            mutableViewState.update {
                it.copy(
                    error = toRegisterLockError(ex.cause ?: ex)
                )
            }
            return@launch
        }
        val operationType = OperationType.EVENT

        try {
            when (result) {
                is AuResult.Success -> {
                    LOGGER.debug("RegisterLockViewModel -> updateLockCapabilities successfully")
                    // Mark a firmware update as mandatory for this lock
                    Prefs.setFirmwareUpdateMandatory(registerData.lock.id, true)
                    // Record the lock install date
                    Prefs.setLockInstallDate(System.currentTimeMillis())
                    goToNextStep()
                    ViewModelResult.Success(operationType, Unit, null)
                }

                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType = operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper.invoke(result.error).toInt()
                    )
                    LOGGER.error("RegisterLockViewModel -> updateLockCapabilities failed")
                    mutableViewState.update {
                        it.copy(
                            error = toRegisterLockError(exception.cause)
                        )
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (ex: Exception) {
            val exception = ViewModelException(
                operationType = operationType,
                ex,
                DefaultSupplementalErrorCodeMapper.invoke(ex).toInt()
            )
            LOGGER.error("RegisterLockViewModel -> updateLockCapabilities failed")
            mutableViewState.update {
                it.copy(
                    error = toRegisterLockError(exception.cause)
                )
            }
            ViewModelResult.Failure(exception)
        }
    }

    /**
     * Moves to the step after currentStep and runs it at once, which keeps the chain going. After
     * UpdateLockCapabilities, owners decide the path: none goes straight to Complete or
     * RegisterModule, and some go to AddOwnersToLock first. Complete and null keep the current
     * value, so the same step is performed again.
     */
    private fun goToNextStep() {
        val nextStep = when (currentStep) {
            RegistrationStep.CreateHouse -> RegistrationStep.AddLockToHouse
            RegistrationStep.AddLockToHouse -> RegistrationStep.GetLockInfo
            RegistrationStep.GetLockInfo -> RegistrationStep.UpdateLockCapabilities
            RegistrationStep.UpdateLockCapabilities -> if (registerData.owners.isEmpty()) {
                completeOrRegisterModule()
            } else {
                RegistrationStep.AddOwnersToLock
            }
            RegistrationStep.AddOwnersToLock -> completeOrRegisterModule()
            RegistrationStep.RegisterModule -> RegistrationStep.Complete
            RegistrationStep.Complete, null -> currentStep
        }.also {
            LOGGER.debug("RegisterLockViewModel -> goToNexStep: {}", it)
        }
        currentStep = nextStep
        performCurrentRegistrationStep()
    }

    /**
     * Locks whose capabilities mark them standalone finish without a module check. A null
     * capabilities object or standalone false leads to RegisterModule.
     */
    private fun completeOrRegisterModule(): RegistrationStep {
        return if (registerData.lock.capabilities?.standalone == true) {
            RegistrationStep.Complete
        } else {
            RegistrationStep.RegisterModule
        }
    }

    /**
     * The host hardware id, serial and capabilities come from the saved-state arguments and are
     * null when absent. A null serial makes addLockToHouse use the id-based request.
     */
    private fun createSmartLockObject(lockId: String): Lock {
        return Lock(lockId).apply {
            hostHardwareID = savedState.get("host_hardware_id")
            serial = savedState.get("lock_sn")
            capabilities = savedState.get("lock_capabilities")
        }
    }

    /**
     * An empty houseId marks a house that doesn't exist yet, which is what makes the first step
     * CreateHouse.
     */
    private fun createHouseObject(houseId: String): House {
        return House(houseId)
    }

    /**
     * Listed in the order goToNextStep walks them. AddOwnersToLock and RegisterModule may each be
     * skipped, as decided in goToNextStep and completeOrRegisterModule.
     */
    enum class RegistrationStep {
        CreateHouse,
        AddLockToHouse,
        GetLockInfo,
        UpdateLockCapabilities,
        AddOwnersToLock,
        RegisterModule,
        Complete
    }
}

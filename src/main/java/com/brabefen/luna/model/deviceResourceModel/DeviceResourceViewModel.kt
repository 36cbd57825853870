/*
 * Loads device resources for one lock from DeviceResourceRepository and exposes the results as
 * LiveData. Construction starts a fetch with the assisted ids, which posts the response and an
 * InstallInstructionsModel of flags derived from its URLs and registration steps. Each public
 * getter builds its own MutableLiveData, starts a separate fetch in viewModelScope on the injected
 * dispatcher and returns at once, so observers get a value only when that fetch finishes. Every
 * result is posted with postValue because the work runs on the injected dispatcher. Pending
 * fetches are cancelled with viewModelScope when the ViewModel is cleared.
 */
package com.brabefen.luna.model.deviceResourceModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * The three assisted ids are nullable and go to the init fetch unchanged. The secondary
 * constructor at the end passes null for all three.
 */
@HiltViewModel(assistedFactory = DeviceResourceViewModelFactory::class)
class DeviceResourceViewModel @AssistedInject constructor(

    @Assisted("udId") private val udId: String?,
    @Assisted("serialNumber") private val serialNumber: String?,
    @Assisted("hostHardwareId") private val hostHardwareId: String?,
    val deviceResourceRepository: DeviceResourceRepository,
    val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * LiveData setter for the device resource response that is being fetched from the repository
     */
    private val deviceResourceResponse = MutableLiveData<ViewModelResult<DeviceResourcesResponse>>()
    /**
     * Written only by the init fetch, once per ViewModel. It holds no value until that fetch posts
     * either the derived flags or the fallback flags.
     */
    private val _installInstrModel = MutableLiveData<InstallInstructionsModel>()
    private val LOG = LoggerFactory.getLogger(DeviceResourceViewModel::class.java)

    /**
     * Runs during construction, so deviceResource and installInstrModel start empty and fill in
     * later from the background coroutine.
     */
    init {
        initDeviceResourcesResponse()
    }

    private fun initDeviceResourcesResponse() {
        viewModelScope.launch(dispatcher) {
            // The result is checked only for Success and Failure. If it is neither, neither
            // LiveData receives a value.
            val deviceResourceApiRes = deviceResourceRepository.getDeviceResourcesCoroutine(
                udId,
                serialNumber,
                hostHardwareId,
                true
            )
            if (deviceResourceApiRes is AuResult.Success) {
                // The raw response is posted before the flags are derived, so an observer of
                // deviceResource may see it before installInstrModel updates.
                deviceResourceResponse.postValue(
                    ViewModelResult.Success(
                        OperationType.EVENT,
                        deviceResourceApiRes.value,
                        null
                    )
                )
                // True when at least one of the four guide URLs is non-empty. A null webUrlsModel
                // makes all four checks null, so the flag is false. For example, if only
                // dpsInstallationGuideUrlMagnet is "x", the AND of the four checks is false and
                // the negation gives true.
                val isLockInstallUrlsReturned =
                    (deviceResourceApiRes.value.webUrlsModel?.lockInstallationGuideUrl.isNullOrEmpty() &&
                        deviceResourceApiRes.value.webUrlsModel?.hostLockInstallationGuideUrl.isNullOrEmpty() &&
                        deviceResourceApiRes.value.webUrlsModel?.dpsInstallationGuideUrlTilt.isNullOrEmpty() &&
                        deviceResourceApiRes.value.webUrlsModel?.dpsInstallationGuideUrlMagnet.isNullOrEmpty())
                        .not()
                // Uses isNullOrBlank, unlike the neighbouring checks. A URL of " " gives false
                // here, but the same value would count as returned for the module URLs below.
                val isDoorSenseUrlReturned = deviceResourceApiRes.value.webUrlsModel?.doorSenseInstallationGuideUrl.isNullOrBlank().not()
                val isLockModuleInstallationGuideUrlReturned =
                    deviceResourceApiRes.value.webUrlsModel?.lockModuleInstallationGuideUrl.isNullOrEmpty().not()
                val isLockModuleRegistrationGuideReturned =
                    deviceResourceApiRes.value.webUrlsModel?.lockModuleRegistrationGuideUrl.isNullOrEmpty().not()
                // Both conditions are required. If BrabeFenUtils does not support M2I
                // instructions, the flag stays false even when registrationSteps has entries.
                val isM2IRegistrationStepAvailable =
                    BrabeFenUtils.supportsM2IRegistrationInstructions() && !deviceResourceApiRes.value.registrationSteps.isNullOrEmpty()
                // Passed through to the model unchanged, without any check.
                val precautionSetupScreen = deviceResourceApiRes.value.precautionSetupScreen
                _installInstrModel.postValue(
                    InstallInstructionsModel(
                        isLockInstallUrlsReturned,
                        isDoorSenseUrlReturned,
                        isLockModuleInstallationGuideUrlReturned,
                        isLockModuleRegistrationGuideReturned,
                        isM2IRegistrationStepAvailable,
                        precautionSetupScreen
                    )
                )
            } else if (deviceResourceApiRes is AuResult.Failure) {
                // A failed fetch still posts a model, so observers of installInstrModel always get
                // a value after the fetch returns. Here door sense and module installation are
                // true, the other three flags are false, and no precautionSetupScreen argument is
                // passed.
                deviceResourceResponse.postValue(
                    ViewModelResult.Failure(
                        ViewModelException(
                            OperationType.EVENT,
                            deviceResourceApiRes.error
                        )
                    )
                )
                // Fall back to default instruction flags
                _installInstrModel.postValue(
                    InstallInstructionsModel(
                        false,
                        true,
                        true,
                        false,
                        false
                    )
                )
                // Logs only after both LiveData posts have been queued.
                LOG.error("Error Fetching the Device Resource due to ${deviceResourceApiRes.error}")
            }
        }
    }

    /**
     * Read-only view of the field filled by the init fetch. The get methods below return their own
     * LiveData instead and never update this one.
     */
    val deviceResource: LiveData<ViewModelResult<DeviceResourcesResponse>>
        get() = deviceResourceResponse

    /**
     * Read-only view of the flags posted by the init fetch.
     */
    val installInstrModel: LiveData<InstallInstructionsModel>
        get() = _installInstrModel

    /**
     * Return the LiveData object that fetches M2I registration instructions for the lock from the repository
     */
    fun getModuleRegistrationResource(
        udid: String?,
        serialNumber: String?,
        hostHardwareId: String?
    ): LiveData<ViewModelResult<ModuleRegisterInstructionsInfo>> {
        // A new LiveData is made on every call. Calling twice starts two independent repository
        // fetches, because this class keeps no cache.
        val moduleRegResponse = MutableLiveData<ViewModelResult<ModuleRegisterInstructionsInfo>>()
        viewModelScope.launch(dispatcher) {
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                udid,
                serialNumber,
                hostHardwareId,
                true
            )
            if (result is AuResult.Success) {
                // Only registrationSteps[0] is delivered and any later steps are ignored. A null
                // or empty list turns a successful fetch into a Failure wrapping an Error.
                if ( // Always get the first step
                    !result.value.registrationSteps.isNullOrEmpty()
                ) {
                    moduleRegResponse.postValue(
                        ViewModelResult.Success(
                            OperationType.EVENT,
                            result.value.registrationSteps[0],
                            null
                        )
                    )
                } else {
                    moduleRegResponse.postValue(
                        ViewModelResult.Failure(
                            ViewModelException(
                                OperationType.EVENT,
                                Error("get device resource empty or null")
                            )
                        )
                    )
                }
            } else if (result is AuResult.Failure) {
                // Repository failures are forwarded without logging, unlike the other fetch paths.
                moduleRegResponse.postValue(
                    ViewModelResult.Failure(
                        ViewModelException(
                            OperationType.EVENT,
                            result.error
                        )
                    )
                )
            }
        }
        return moduleRegResponse
    }

    /**
     * Returns the device resource LiveData for the lock stored under the given id
     */
    fun getResourceByLockId(lockId: String): LiveData<ViewModelResult<DeviceResourcesResponse>> {
        // lockFromDB runs synchronously on the caller's thread, not on the dispatcher. If it
        // returns null, an already-filled Failure LiveData with OperationType.INITIALIZATION is
        // returned and no fetch starts.
        val lock = lockRepository.lockFromDB(lockId)
            ?: return MutableLiveData(
                ViewModelResult.Failure(
                    ViewModelException(
                        OperationType.INITIALIZATION,
                        IllegalAccessException("Cannot load resource")
                    )
                )
            )
        // Looks up the lock by its serial alone. The udid is null, and the hostHardwareId is
        // passed as null by the delegate.
        return getResourceByUDIDorSerialNumber(null, lock.serial)
    }

    /**
     * Same as getResourceByUDIDorSerialNumber(null, serialNumber).
     */
    fun getResourceBySerial(serialNumber: String): LiveData<ViewModelResult<DeviceResourcesResponse>> {
        return getResourceByUDIDorSerialNumberorHHID(null, serialNumber, null)
    }

    fun getResourceByUDIDorSerialNumber(
        udid: String?,
        serialNumber: String?
    ): LiveData<ViewModelResult<DeviceResourcesResponse>> {
        return getResourceByUDIDorSerialNumberorHHID(udid, serialNumber, null)
    }

    fun getResourceByUDIDorSerialNumberorHHID(
        udid: String?,
        serialNumber: String?,
        hostHardwareId: String?
    ): LiveData<ViewModelResult<DeviceResourcesResponse>> {
        // This local shadows the class field of the same name, so results from here never reach
        // deviceResource.
        val deviceResourceResponse = MutableLiveData<ViewModelResult<DeviceResourcesResponse>>()
        viewModelScope.launch(dispatcher) {
            val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                udid,
                serialNumber,
                hostHardwareId,
                true
            )
            if (result is AuResult.Success) {
                deviceResourceResponse.postValue(
                    ViewModelResult.Success(
                        OperationType.EVENT,
                        result.value,
                        null
                    )
                )
            } else if (result is AuResult.Failure) {
                deviceResourceResponse.postValue(
                    ViewModelResult.Failure(
                        ViewModelException(
                            OperationType.EVENT,
                            result.error
                        )
                    )
                )
                // Only failures are logged. A success posts silently.
                LOG.error("Error Fetching the Device Resource due to ${result.error}")
            }
        }
        return deviceResourceResponse
    }

    /**
     * Unlike the other getters, this returns the repository's AuResult directly instead of
     * wrapping it in a ViewModelResult, and it calls a different repository method.
     */
    fun getResourceWithCalibrationSteps(serialNumber: String): LiveData<AuResult<DeviceResourcesResponse>> {
        val result = MutableLiveData<AuResult<DeviceResourcesResponse>>()
        viewModelScope.launch(dispatcher) {
            // Any Exception thrown by the repository call is caught and posted as
            // AuResult.Failure, so observers receive a value instead of the coroutine failing.
            try {
                val resultFromRepository = deviceResourceRepository.getDeviceResourcesWithCalibrationSteps(
                    serialNumber
                )
                result.postValue(resultFromRepository)
            } catch (e: Exception) {
                result.postValue(AuResult.Failure(e))
            }
        }
        return result
    }

    /**
     * Lets the ViewModel be built without the assisted ids. init then fetches with udId,
     * serialNumber and hostHardwareId all null.
     */
    constructor(
        deviceResourceRepository: DeviceResourceRepository,
        lockRepository: LockRepository,
        dispatcher: CoroutineDispatcher
    ) : this(null, null, null, deviceResourceRepository, lockRepository, dispatcher)
}

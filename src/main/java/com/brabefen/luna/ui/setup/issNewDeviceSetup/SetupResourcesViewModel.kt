/*
 * Runs a device lookup for setup and publishes the outcome through setupResourceResult.
 * validateSerialNumber and validateUdid launch getSetupResources on the injected dispatcher, which
 * fetches from the repository, optionally runs the ownership validator, and posts the result.
 * validateSerialNumber sets the LiveData to Processing first and refuses new calls while that
 * state holds. Repository failures and exceptions thrown inside the try are wrapped in
 * ViewModelException and posted as failures.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.BarcodeScanViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class SetupResourcesViewModel @Inject constructor(
    private val repository: SetupResourcesRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val resultData = MutableLiveData<ViewModelResult<SetupResourcesResponse>>()
    val setupResourceResult: LiveData<ViewModelResult<SetupResourcesResponse>> = resultData

    private val validator = SetupResourcesResponseValidator()

    /**
     * The returned value differs from the posted one: a successful fetch always returns Success
     * with the raw response, even when validation posts a failure.
     */
    internal suspend fun getSetupResources(
        deviceIdentifier: String,
        validateSetupResourcesResponse: Boolean
    ): ViewModelResult<SetupResourcesResponse> {
        // The fetch sits outside the try, so an exception it throws propagates instead of being
        // posted.
        val result = repository.fetchSetupResources(deviceIdentifier)
        return try {
            when (result) {
                is AuResult.Success -> {
                    val setupResourcesResponse: SetupResourcesResponse = result.value
                    var response = if (validateSetupResourcesResponse) {
                        validator.validateDeviceOwnership(setupResourcesResponse)
                    } else {
                        ViewModelResult.Success.forEvent(setupResourcesResponse)
                    }
                    // Only an explicit true counts, so null or false leave the serial number
                    // treated as valid.
                    val invalidSerialNumber = setupResourcesResponse.missingManufacturingData == true
                    val isEntryFromAlarmDevicesSetup = BarcodeScanViewModel.isEntryFromAlarmDevicesSetup(deviceIdentifier)

                    if (validateSetupResourcesResponse) {
                        // The validator only returns Success or Failure or throws, so the
                        // Processing branch cannot be reached from it; if it were, the throw would
                        // be caught below and posted as a failure.
                        when (response) {
                            is ViewModelResult.Processing -> throw IllegalStateException("Found processing when processing is not an option")
                            is ViewModelResult.Failure -> {
                                // Nothing to do
                            }
                            is ViewModelResult.Success -> {
                                // Overwrite successful response with a failure when manufacturing data is missing.
                                if (invalidSerialNumber && !isEntryFromAlarmDevicesSetup) {
                                    logger.error("Unexpected Path: setupResourcesResponse.setFlow=${setupResourcesResponse.setupFlow}")
                                    // Example: setupFlow availableToProvision with
                                    // missingManufacturingData true and an identifier not from
                                    // alarm devices setup turns the success into this failure,
                                    // built without the response.
                                    response = ViewModelResult.Failure.forEvent(
                                        "Invalid serial Number: missing manufacturing data.",
                                        16
                                    )
                                }
                            }
                        }
                    } else {
                        // With validation off, the ownership check is skipped and the raw
                        // response is posted as success, whatever setupFlow held.
                        response = ViewModelResult.Success.forEvent(setupResourcesResponse)
                    }

                    // postValue is needed because this runs on the injected dispatcher, not the
                    // main thread.
                    resultData.postValue(response)
                    ViewModelResult.Success(OperationType.EVENT, setupResourcesResponse, null)
                }
                is AuResult.Failure -> {
                    val error = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    resultData.postValue(ViewModelResult.Failure(exception = error))
                    ViewModelResult.Failure(exception = error)
                }
            }
        } catch (e: Exception) {
            // Catches the validator's IllegalStateException for an unknown setupFlow, along with
            // anything else thrown after the fetch.
            val error = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            resultData.postValue(ViewModelResult.Failure(exception = error))
            ViewModelResult.Failure(exception = error)
        }
    }

    fun resetResult() {
        // postValue queues the update, so resultData.value may still hold the old result right
        // after this call.
        resultData.postValue(ViewModelResult.Processing.forInitialization())
    }

    /**
     * This perform call to validate the serial number.
     *
     * @param serialNumber for validation.
     * @param validateSetupResourcesResponse set false to ignore the result of validateDeviceOwnership.
     * @return true if the validation was invoked or false if validation already processing.
     */
    fun validateSerialNumber(serialNumber: String, validateSetupResourcesResponse: Boolean = true): Boolean {
        // setValue below requires the main thread, so this method must be called from it; doing
        // the check and the set there keeps two quick calls from both launching.
        if (resultData.value is ViewModelResult.Processing) return false
        resultData.value = ViewModelResult.Processing.forEvent()

        viewModelScope.launch(dispatcher) {
            // Uppercasing normalizes the serial, so ab12 is looked up as AB12; the value returned
            // by getSetupResources is discarded.
            getSetupResources(serialNumber.uppercase(), validateSetupResourcesResponse)
        }
        return true
    }

    /**
     * Unlike validateSerialNumber, this neither checks nor sets Processing and passes the
     * identifier unchanged, so overlapping calls can each post a result; it returns the launched
     * Job.
     */
    fun validateUdid(udid: String) = viewModelScope.launch(dispatcher) {
        getSetupResources(deviceIdentifier = udid,
            validateSetupResourcesResponse = false)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SetupResourcesResponse::class.java.simpleName)
    }
}

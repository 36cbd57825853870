/*
 * Looks up an activity redirect controller for a device in the background and exposes the outcome
 * as LiveData holding a processing, success or failure result. Callers start a lookup with
 * getActivityRedirectController and observe getRedirectController for its state. A lookup
 * requested while another is still processing is refused. The use case runs on the injected IO
 * dispatcher, and results are posted back to the shared LiveData.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.ActivityRedirectController
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class ActivityRedirectControllerViewModel @Inject constructor(
    private val findRedirectControllerUseCase: FindRedirectControllerUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * The single result holder for every lookup; its Processing state also serves as the in-flight
     * guard.
     */
    private val redirectController = MutableLiveData<ViewModelResult<ActivityRedirectController>>()

    /**
     * Returns false and starts nothing while a lookup is processing; otherwise marks it
     * processing, launches the lookup and returns true.
     */
    fun getActivityRedirectController(serialNumber: String, deviceType: AAEDeviceType?): Boolean {
        val result = getRedirectController().value

        return if (result is ViewModelResult.Processing) {
            false
        } else {
            // Set synchronously with setValue, which needs the main thread, so a second call made
            // right away already sees Processing.
            redirectController.value = ViewModelResult.Processing.forEvent(0f)
            viewModelScope.launch(dispatcher) {

                // A null device type becomes a failure without calling the use case.
                if (deviceType == null)
                  // postValue is used because this runs on the dispatcher's thread, not the main
                  // thread.
                  redirectController.postValue(
                      ViewModelResult.Failure.forEvent("Could not handle or determine the device type to generate an appropriate redirect controller.")
                  )
                else {
                    val rdxResponse = findRedirectControllerUseCase.invoke(serialNumber, deviceType)
                    redirectController.postValue(
                        try {
                            // Maps the use case's result to a ViewModelResult, and the failure's
                            // error code comes from DefaultSupplementalErrorCodeMapper.
                            when (rdxResponse) {
                                is AuResult.Success -> ViewModelResult.Success(OperationType.EVENT, rdxResponse.value as ActivityRedirectController, null)
                                is AuResult.Failure -> ViewModelResult.Failure(
                                    ViewModelException(
                                        OperationType.EVENT,
                                        rdxResponse.error,
                                        DefaultSupplementalErrorCodeMapper.invoke(rdxResponse.error),
                                        null
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            // An exception while mapping, such as a failed cast of the success
                            // value, is also reported as a failure.
                            ViewModelResult.Failure(
                                ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper.invoke(e), null)
                            )
                        }
                    )
                }
            }
            true
        }
    }

    fun getRedirectController(): LiveData<ViewModelResult<ActivityRedirectController>> = redirectController
}

/*
 * Holds the vacation-mode setting of one lock for the UI as a StateFlow of VacationModeViewState.
 * getVacationMode loads the lock from the local database once and caches it in lock. It stops if
 * the lock has no remote connection, and otherwise asks the bridge repository for the
 * VACATION_MODE extended function. updateVacationMode sends a new value through the same
 * repository. Both jobs run in viewModelScope on the injected IO dispatcher and publish every
 * outcome to mutableViewState; resetUIState sets it back to Initial.
 */
package com.brabefen.luna.ui.settings.vacationMode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionInfo
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequest
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequestData
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionType
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionType.Companion.toQueryString
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = VacationModeViewModelFactory::class)
class VacationModeViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    val lockRepository: LockRepository,
    val bridgeSettingRepository: BridgeSettingRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(VacationModeViewModel::class.java)
    }

    /**
     * isSaving and isSaveError separate the save path (updateVacationMode, true) from the load
     * path (getVacationMode, false).
     */
    sealed class VacationModeViewState {
        object Initial : VacationModeViewState()

        data class Processing(val isSaving: Boolean) : VacationModeViewState()

        data class Error(val isSaveError: Boolean): VacationModeViewState()

        object NoRemoteConnectError : VacationModeViewState()
        object LockInitializationError : VacationModeViewState()

        data class Success (val isVacationModeEnabled : Boolean) : VacationModeViewState()


    }


    /**
     * Stays null until initializeLock finds the lock in the database; after that, later
     * getVacationMode calls skip the database lookup.
     */
    var lock : Lock? = null

    /**
     * Starts as Processing(false) rather than Initial, so an observer sees a loading state before
     * the first fetch is launched.
     */
    private val mutableViewState =
        MutableStateFlow<VacationModeViewState>(VacationModeViewState.Processing(isSaving = false))
    val viewState: StateFlow<VacationModeViewState> = mutableViewState.asStateFlow()

    fun getVacationMode() {
        mutableViewState.value = VacationModeViewState.Processing(false)
        viewModelScope.launch(dispatcher) {
            if (lock == null) {
                initializeLock()
            }
            // If initializeLock found no lock, it has already published LockInitializationError;
            // returning here keeps that state visible instead of replacing it.
            val lock = lock ?: return@launch
            if (!lock.hasRemoteConnect()) {
                mutableViewState.value = VacationModeViewState.NoRemoteConnectError
                return@launch
            }
            val lockId = lock.id
            val vacationModeQuery  = ExtendedFunctionType.VACATION_MODE.toQueryString()
            // The fetch passes a null state, while updateVacationMode passes the requested
            // boolean.
            val extendedFunctionInfo = ExtendedFunctionInfo(null)
            val extendedFunctionRequestData = ExtendedFunctionRequestData(vacationModeQuery, extendedFunctionInfo )
            val fetchQuery = ExtendedFunctionRequest(extendedFunctionRequestData)

            // This request uses lock.id from the cached lock, while updateVacationMode uses the
            // constructor's lockId.
            bridgeSettingRepository.getRemoteExtendedFunction(lockId,fetchQuery).let {
                    when(it){
                        is AuResult.Failure -> {
                            logger.error("Error updating vacation {}", it.error.localizedMessage)
                            mutableViewState.value = VacationModeViewState.Error(false)
                        }

                        is AuResult.Success -> {
                            val response = it.value.extendedFunction
                            // A successful reply counts only if it names VACATION_MODE; any other
                            // function is published as a load Error.
                            if(response.function == ExtendedFunctionType.VACATION_MODE){
                                // A missing info or a null state reads as disabled, so an empty
                                // reply shows Success(false).
                                val vacationModeEnabled = response.info?.state ?: false
                                mutableViewState.value = VacationModeViewState.Success(vacationModeEnabled)
                            }
                            else{
                                logger.error("Error getting vacation mode -- Vacation mode not found in response")
                                mutableViewState.value = VacationModeViewState.Error(false)

                            }

                        }

                    }
            }
           }

        }

    /**
     * On a database hit this sets lock; on a miss it logs, publishes LockInitializationError and
     * leaves lock null, which getVacationMode checks before going on.
     */
    suspend fun initializeLock(){
        lockRepository.lockFromDB(lockId)?.also {
            lock = it
        }
            ?: kotlin.run {
                logger.error("Failed to fetch Lock from Local DB")
                mutableViewState.value = VacationModeViewState.LockInitializationError
            }
    }

    fun resetUIState() {
        // Neither load nor save ever sets Initial, so this is the only way back to it.
        mutableViewState.value = VacationModeViewState.Initial
    }

    fun updateVacationMode(vacation: Boolean) {
        // Unlike getVacationMode, this path neither loads the lock nor checks hasRemoteConnect
        // before calling the bridge.
        mutableViewState.value = VacationModeViewState.Processing(true)
        viewModelScope.launch(dispatcher) {
            val vacationModeQuery  = ExtendedFunctionType.VACATION_MODE.toQueryString()
            val extendedFunctionInfo = ExtendedFunctionInfo(vacation)
            val extendedFunctionRequestData = ExtendedFunctionRequestData(vacationModeQuery, extendedFunctionInfo )
            val updateQuery = ExtendedFunctionRequest(extendedFunctionRequestData)
            bridgeSettingRepository.updateRemoteExtendedFunction(lockId, updateQuery).let {
                when (it) {
                    is AuResult.Failure -> {
                        logger.error("Error updating vacation {}", it.error.localizedMessage)
                        mutableViewState.value= VacationModeViewState.Error(isSaveError = true)
                    }

                    is AuResult.Success -> {
                        // Success shows the state echoed back by the bridge, not the requested
                        // vacation value; a missing state reads as false.
                        val isVacationModeChecked = it.value.extendedFunction.info?.state ?: false
                        mutableViewState.value = VacationModeViewState.Success(isVacationModeChecked)
                    }

                }
            }

            }
        }
    }

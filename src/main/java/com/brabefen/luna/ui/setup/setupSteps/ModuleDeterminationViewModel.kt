/*
 * Chooses which setup flow to show for a lock and publishes it as one ViewState through LiveData.
 * On creation it loads the lock by id on the IO dispatcher. A null id, a missing lock, or a lock
 * where is400SeriesLock() is false gives SETUP_STEP_INTRO_FLOW. Otherwise it opens the connection
 * and reads the module type. "MODULE_TYPE_NONE", a failed open or an exception gives
 * CHOOSE_OPTIONS_FLOW, and any other type gives MODULE_TYPE_BLE_MODULE_FLOW.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

@HiltViewModel(assistedFactory = ModuleDeterminationViewModelFactory::class)
class ModuleDeterminationViewModel @AssistedInject constructor(
    @Assisted val lockId: String?,
    val lockRepository: LockRepository,
    val moduleEnrollmentRepository: ModuleEnrollmentRepository,
    @IODispatcher val ioDispatcher: CoroutineDispatcher
): ViewModel() {

    /**
     * Assigned the lookup result even when it is null, so it stays null until the lookup finishes
     * or when no lock matched.
     */
    var lock: Lock? = null

    var lockConnection = ManagedLockConnection()
    /**
     * Written only with postValue, because updates come from the IO dispatcher rather than the
     * main thread.
     */
    var viewState = MutableLiveData<ViewState>()

    init {
        initLock()
    }

    private suspend fun isModuleTypeNone(lock: Lock): Boolean {
        // Awaiting the Rx source turns an error it emits into an exception here, which
        // determineModule catches.
        return lock.moduleAndModuleState.await().moduleType == "MODULE_TYPE_NONE"
    }

    private suspend fun determineModule(lock: Lock){
        // The module type is read only after open returns Success.
        val result = lockConnection.open(lock)
        if(result is AuResult.Success){
            try {
                if(isModuleTypeNone(lock)){
                    viewState.postValue(ViewState.CHOOSE_OPTIONS_FLOW)
                }else{
                    viewState.postValue(ViewState.MODULE_TYPE_BLE_MODULE_FLOW)
                }
            } catch (e: Exception){
                // Any error while reading the module type falls back to letting the user choose an
                // option.
                viewState.postValue(ViewState.CHOOSE_OPTIONS_FLOW)
            }
        } else if(result is AuResult.Failure){
            viewState.postValue(ViewState.CHOOSE_OPTIONS_FLOW)
        }
    }

    fun initLock() {
        viewModelScope.launch(ioDispatcher) {
            if(lockId == null){
                viewState.postValue(ViewState.SETUP_STEP_INTRO_FLOW)
                return@launch
            }else{
                val l = lockRepository.lockFromDB(lockId)
                lock = l
                if(l == null){
                    viewState.postValue(ViewState.SETUP_STEP_INTRO_FLOW)
                    return@launch
                } else {
                    if(l.is400SeriesLock()){
                        determineModule(l)
                    } else {
                        viewState.postValue(ViewState.SETUP_STEP_INTRO_FLOW)
                        return@launch
                    }
                }
            }
        }
    }

    override fun onCleared() {
        lockConnection.close()
        super.onCleared()
    }

    sealed class ViewState {
        object MODULE_TYPE_BLE_MODULE_FLOW: ViewState()
        object CHOOSE_OPTIONS_FLOW : ViewState()
        object SETUP_STEP_INTRO_FLOW : ViewState()
        object USE_MODULE_SELECTED : ViewState()
    }

    /**
     * This state comes from a user action rather than from initLock, and observers see whichever
     * value was posted last.
     */
    fun useModuleSelectedAction(){
        viewState.postValue(ViewState.USE_MODULE_SELECTED)
    }
}

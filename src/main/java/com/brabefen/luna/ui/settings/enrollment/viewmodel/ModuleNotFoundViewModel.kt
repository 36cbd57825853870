/*
 * Drives a screen for a lock with no module. On creation it loads the lock's serial number from
 * the database. User actions then either post an installation-instruction state or connect to the
 * lock and query its installed module type. Every outcome reaches observers through one LiveData,
 * posted from the IO dispatcher. Failures set an error on the ModuleNotFound object passed in at
 * creation and post that same object inside ResourceFetchFailure.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies lockId and moduleNotFound, and Dagger injects the repositories and
 * the IO dispatcher.
 */
@HiltViewModel(assistedFactory = ModuleNotFoundViewModelFactory::class)
class ModuleNotFoundViewModel @AssistedInject constructor(
        private val deviceResourceRepository: DeviceResourceRepository,
        private val lockRepository: LockRepository,
        @Assisted private val lockId: String,
        @Assisted private val moduleNotFound: ModuleConfigViewState.ModuleNotFound,
        @IODispatcher
        private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * This is private and mutable, while observers get only the read-only view below. It is
     * written with postValue because every writer runs on the IO dispatcher.
     */
    private val viewState = MutableLiveData<ViewModelResult<ModuleNotFoundState>>()
    val moduleNotFoundViewState: LiveData<ViewModelResult<ModuleNotFoundState>>
        get() = viewState

    enum class ModuleNotFoundUserAction {
        MODULE_ALREADY_INSTALLED,
        VIEW_INSTALLATION_INSTRUCTION,
    }

    /**
     * This stays null until loadSerialNumber's coroutine finishes, and also when the lock or its
     * serial is missing.
     */
    var serialNumber: String? = null
    /**
     * One connection manager serves every connect attempt for this ViewModel's lifetime, and
     * onCleared shuts it down.
     */
    private val managedConnection: ManagedLockConnection = ManagedLockConnection()

    /**
     * Failure states carry the mutated moduleNotFound object, so its error field tells observers
     * which error occurred.
     */
    sealed class ModuleNotFoundState {
        object SerialFetchSuccess : ModuleNotFoundState()
        data class ResourceFetchFailure(val error: ModuleConfigViewState.ModuleNotFound) : ModuleNotFoundState()
        data class ModuleInstalled(val parentViewState: ModuleConfigViewState.ModuleNotFound) : ModuleNotFoundState()
        data class InstallationInstructionView(val serialNumber: String?) : ModuleNotFoundState()
    }

    init {
        loadSerialNumber()
    }

    fun connectAndFetchModule() {
        viewModelScope.launch(dispatcher) {
            var retryCount = 0
            var retry = false
            // A lock missing from the database counts as API_ERROR, and no connection is tried.
            val lock = lockRepository.lockFromDB(lockId)
            if (lock == null) {
                ModuleNotFoundViewModel.LOG.debug("Error because lock object was not found")
                moduleNotFound.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ResourceFetchFailure(moduleNotFound)))
                return@launch
            }
            // Connects and queries the module, retrying up to three more times on failure
            do {
                // Each retry reopens the connection from scratch with the same lock.
                val connection = managedConnection.open(lock)
                when (connection) {
                    is AuResult.Failure -> {
                        // For example, failures at counts 0, 1 and 2 raise the count to 3 and loop
                        // again, and a fourth failure lands in the else branch. That makes four
                        // attempts at most.
                        if (retryCount < 3) {
                            LOG.info("Ble Connection Attempt:- " + retryCount)
                            retryCount++
                            retry = true
                        } else {
                            ModuleNotFoundViewModel.LOG.debug("Error because failure to make successful ble connection")
                            moduleNotFound.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                            viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ResourceFetchFailure(moduleNotFound)))
                            retry = false
                        }
                    }
                    is AuResult.Success -> {
                        try {
                            // await suspends until the Rx source emits, and any error it signals
                            // is thrown into the catch below.
                            val moduleAndModuleState = lock.moduleAndModuleState.await()
                            // Only these three strings are matched. Any other type posts nothing
                            // and still ends the loop.
                            when (moduleAndModuleState.moduleType) {
                                "MODULE_TYPE_NONE" -> {
                                    moduleNotFound.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                                    viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ResourceFetchFailure(moduleNotFound)))
                                }
                                "MODULE_TYPE_WIFI", "MODULE_TYPE_ZWAVE" -> {
                                    viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ModuleInstalled(moduleNotFound)))
                                }
                            }
                            // A successful query ends the loop whatever module type came back.
                            retry = false
                        } catch (e: Exception) {
                            // Query failures share the same counter as connection failures, so
                            // both kinds together allow four attempts.
                            if (retryCount < 3) {
                                LOG.info("Ble Connection Attempt:- " + retryCount)
                                retryCount++
                                retry = true
                            } else {
                                ModuleNotFoundViewModel.LOG.debug("Error because failure to make ble command to fetch module settings")
                                moduleNotFound.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                                viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ResourceFetchFailure(moduleNotFound)))
                                retry = false
                            }
                        }
                    }
                }
            } while (retry && retryCount <= 3)
        }
    }

    /**
     * init calls this once. Its result is the first state observers see: SerialFetchSuccess, or
     * ResourceFetchFailure with API_ERROR.
     */
    fun loadSerialNumber() {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            serialNumber = lock?.serial
            if (serialNumber == null) {
                moduleNotFound.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.ResourceFetchFailure(moduleNotFound)))
            } else {
                viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.SerialFetchSuccess))
            }
        }
    }

    /**
     * An instruction request sent before the serial number has loaded passes null.
     */
    fun handleUserAction(action: ModuleNotFoundUserAction) = when (action) {
        ModuleNotFoundViewModel.ModuleNotFoundUserAction.MODULE_ALREADY_INSTALLED -> connectAndFetchModule()
        ModuleNotFoundViewModel.ModuleNotFoundUserAction.VIEW_INSTALLATION_INSTRUCTION -> viewState.postValue(ViewModelResult.Success.Factory.forEvent(ModuleNotFoundState.InstallationInstructionView(serialNumber)))
    }

    override fun onCleared() {
        // The shared connection manager is shut down before the base class finishes clearing.
        managedConnection.shutdownNow()
        super.onCleared()
    }

    companion object {
        /**
         * The logger uses the class's simple name as its tag.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleNotFoundViewModel::class.java.simpleName)
    }
}

/*
 * Loads a lock's removable module state over Bluetooth and turns it into view states for a module
 * settings screen. On creation the view model posts a processing event, reads the lock from the
 * database, opens a managed connection and asks the lock for its module type and enrollment
 * status, retrying failed attempts before it posts a BLE error. The module type and the screen the
 * user came from then pick one outcome: enrollment rows for a Z-Wave module, an initial-setup
 * event, a Wi-Fi module with its serial number, or module not found. The injected ModuleSettings
 * is shared state: methods write action, error and serial number into it and post that same
 * instance inside view states, and later user taps go through processSettingsAction.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Luna
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.EnrollmentState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleEnrollmentErrors
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.ENROLL
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.ENTRY_CODE_MANAGEMENT_OPTION
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.LEARN_MORE
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.MODULE_CONFIRMATION_COMPLETED
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.MODULE_NOT_FOUND
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettingAction.UNENROLL
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettings
import com.brabefen.luna.ui.settings.enrollment.model.ModuleSettingsAdapterModel
import com.brabefen.luna.ui.settings.enrollment.model.SettingTitle.ENTRY_CODE_MANAGEMENT
import com.brabefen.luna.ui.settings.enrollment.model.SettingTitle.YALE_REMOVABLE_MODULE
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import java.util.ArrayList

/**
 * Assisted injection supplies the per-screen ModuleSettings, and Hilt provides the repository and
 * the IO dispatcher that the fetch coroutine runs on.
 */
@HiltViewModel(assistedFactory = ModuleSettingViewModelFactory::class )
class ModuleSettingViewModel @AssistedInject constructor(@Assisted private val state : ModuleSettings,
    private val lockRepository: LockRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(javaClass)
        /**
         * handleBleFailure asks for a retry while the attempt index is below this value, and the
         * loop runs while the index is at most this value, so up to four connection attempts are
         * made (indices 0 to 3).
         */
        const val MAX_RETRY_ATTEMPT = 3
    }

    /**
     * Every post here uses postValue because results are produced on the IO dispatcher, not the
     * main thread.
     */
    private val _viewState = MutableLiveData<ViewModelResult<ModuleSettingViewState>>()
    val viewState: LiveData<ViewModelResult<ModuleSettingViewState>>
        get() = _viewState

    /**
     * One connection serves this view model: it is closed after the fetch loop and shut down in
     * onCleared.
     */
    private val managedLockConnection = ManagedLockConnection()

    /**
     * Processing is posted first so the screen shows progress until the fetch posts a result or an
     * error.
     */
    init {
        _viewState.postValue(ViewModelResult.Processing.forEvent())
        fetchCurrentModuleState()
    }

    private fun fetchCurrentModuleState() {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(state.lockId)
            // With no stored lock, no connection is opened and the screen gets a failure event
            // instead of a BLE error.
            if(lock == null) {
                _viewState.postValue(ViewModelResult.Failure.forEvent("Unable to Get lock object"))
                return@launch
            }
            // retryMap is the zero-based attempt index and is passed to handleBleFailure to decide
            // between retrying and giving up.
            var retryMap = 0
            var retry = false
            do {
                val result = managedLockConnection.open(lock)
                // The try covers handleModuleUpdate as well, so an exception while reading the
                // module, reading the Wi-Fi serial or saving the status counts as a BLE failure
                // and leads to another attempt.
                retry = if(result is AuResult.Success) {
                    try {
                        val moduleAndModuleState = lock.moduleAndModuleState.await()
                        handleModuleUpdate(lock, moduleAndModuleState)
                        false
                    } catch (ex: Exception) {
                        handleBleFailure(retryMap)
                    }
                } else if(result is AuResult.Failure) {
                    handleBleFailure(retryMap)
                } else {
                    retry
                }
                // Trace: attempts 0, 1 and 2 fail and return true, the index reaches 3, and 3 <= 3
                // allows a fourth attempt. If it fails, the error is posted and the loop stops.
                retryMap++
            } while (retry && retryMap<= MAX_RETRY_ATTEMPT)
            // Runs after every path through the loop, whether it succeeded or gave up.
            managedLockConnection.close()
        }
    }

    /**
     * Returns whether the caller should retry. Only the final failing attempt (index 3) records
     * BLE_ERROR in the state and posts it.
     */
    private fun handleBleFailure(retryMap : Int): Boolean {
        if(retryMap <MAX_RETRY_ATTEMPT){
            logger.info("Ble Connection Attempt:- $retryMap")
            //Retry to connect
            return true
        }
        state.error = ModuleEnrollmentErrors.BLE_ERROR
        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.ErrorFetchingBleSettings(state)))
        return false
    }

    private suspend fun handleModuleUpdate(lock: Lock, moduleAndModuleState: ModuleEnrollmentRepository.EnrollmentUpdate){
        // The module type string from the lock picks the branch. NONE and any unrecognised type
        // both end in module not found.
        when(moduleAndModuleState.moduleType){
            "MODULE_TYPE_ZWAVE" -> {
                when(state.entryFrom){
                    Source.SETTINGS -> {
                        // Within this branch entryFrom is SETTINGS, so the confirmation flag
                        // evaluates to false and the enrollment status is only shown, not saved.
                        postEnrollmentState(moduleAndModuleState.enrolledStatus, state.entryFrom == Source.ACCESS_SCHEDULE)
                    }
                    Source.ACCESS_SCHEDULE -> {
                        // Coming from the access schedule, the status read from the lock is saved
                        // and synced before the rows are posted, and the confirmation flag
                        // evaluates to true.
                        updateLockModuleStatus(lock, moduleAndModuleState.enrolledStatus)
                        postEnrollmentState(moduleAndModuleState.enrolledStatus, state.entryFrom == Source.ACCESS_SCHEDULE)
                    }
                    else -> {
                        // Any other entry source treats a found Z-Wave module as initial setup
                        // instead of showing enrollment rows.
                        state.action = ModuleSettingAction.INITIAL_SETUP_ZWAVE_MODULE
                        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.InitialSetupZwaveModuleFound(state)))
                    }
                }
            }
            "MODULE_TYPE_WIFI" -> {
                //Connected External Module
                //Get the Wifi Module serial number.
                val externalModuleSerialNumber = lock.externalModuleSerialNumber.await()
                // A Wi-Fi module with no readable serial number is reported as a BLE error rather
                // than as found.
                if(externalModuleSerialNumber == null) {
                    postBleError()
                } else {
                    postWifiModuleFound(externalModuleSerialNumber)
                }
            }
            "MODULE_TYPE_NONE" -> {
                postModuleNotFound()
            }
            else -> {
                postModuleNotFound()
            }
        }
    }

    private fun postBleError(){
        state.error = ModuleEnrollmentErrors.BLE_ERROR
        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.ErrorFetchingBleSettings(state)))
    }

    /**
     * The module row always comes first and the entry-code row second. Only when enrolled does the
     * entry-code row show an arrow, and only then is the entry-code row clickable.
     */
    fun postEnrollmentState(enrolledStatus: Boolean, moduleStatusConfirmation: Boolean) {
        // Builds the same two rows in both cases. Only the enrollment state, the entry-code arrow
        // and clickability change, and the confirmation flag is passed through unchanged.
        if(enrolledStatus){
            val settingsData: ArrayList<ModuleSettingsAdapterModel> = arrayListOf()
            settingsData.add(ModuleSettingsAdapterModel(YALE_REMOVABLE_MODULE,EnrollmentState.ENROLLED, isRightIconVisible = false, isItemClickable = true))
            settingsData.add(ModuleSettingsAdapterModel(ENTRY_CODE_MANAGEMENT, null, isRightIconVisible = true, isItemClickable = true))
            _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.ZwaveEnrolled(settingsData, moduleStatusConfirmation)))
        } else {
            val settingsData: ArrayList<ModuleSettingsAdapterModel> = arrayListOf()
            settingsData.add(ModuleSettingsAdapterModel(YALE_REMOVABLE_MODULE,EnrollmentState.UN_ENROLLED, isRightIconVisible = false, isItemClickable = false))
            settingsData.add(ModuleSettingsAdapterModel(ENTRY_CODE_MANAGEMENT, null, isRightIconVisible = false, isItemClickable = false))
            _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.ZwaveUnEnrolled(settingsData, moduleStatusConfirmation)))
        }
    }

    suspend fun updateLockModuleStatus(lock: Lock, isEnrolled: Boolean){
        // Maps the boolean to the stored enum, for example false becomes UNENROLLED, before
        // persisting it on the lock.
        val enrollmentStatus = if(isEnrolled) ModuleEnrollmentStatus.ENROLLED else ModuleEnrollmentStatus.UNENROLLED
        lockRepository.updateLockWithModuleStatus(lock, enrollmentStatus)
        // Runs after the repository update, so the house sync starts once the lock record holds
        // the new status.
        DatabaseSyncProxy.performHouseSync(Luna.getApp().applicationContext, lock.houseID)
    }

    fun postModuleNotFound(){
        state.action = MODULE_NOT_FOUND
        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.ModuleNotFound(state)))
    }

    fun postWifiModuleFound(moduleSerialNumber: String) {
        state.action = ModuleSettingAction.WIFI_MODULE_FOUND
        state.moduleSerialNumber = moduleSerialNumber
        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.WifiModuleFound(state)))
    }

    override fun onCleared() {
        // Stops the connection when the view model is discarded. viewModelScope cancels the fetch
        // coroutine at the same time.
        managedLockConnection.shutdownNow()
        super.onCleared()
    }
    /**
     * Each tap only records the matching action in the shared state. A single SettingAction event
     * then carries that state so the view can act on state.action.
     */
    fun processSettingsAction(action: ModuleSettingsAction) {
        when(action) {
            ModuleSettingsAction.EnrollDevice -> {
                state.action = ENROLL
            }
            ModuleSettingsAction.LearnMore -> {
                state.action = LEARN_MORE
            }
            ModuleSettingsAction.UnEnrollDevice -> {
                state.action = UNENROLL
            }
            ModuleSettingsAction.EntryCodeManagementOption -> {
                state.action = ENTRY_CODE_MANAGEMENT_OPTION
            }
            ModuleSettingsAction.ModuleConfirmation -> {
                state.action = MODULE_CONFIRMATION_COMPLETED
            }
        }
        // The posted state is the same mutable ModuleSettings instance, so it reflects every field
        // earlier steps wrote into it.
        _viewState.postValue(ViewModelResult.Success.forEvent(ModuleSettingViewState.SettingAction( state)))
    }

    /**
     * Row-based states carry adapter rows plus the confirmation flag. The other states carry the
     * shared ModuleSettings, whose action, error or serial number tells the view what happened.
     */
    sealed class ModuleSettingViewState {
        data class ZwaveUnEnrolled(val data: ArrayList<ModuleSettingsAdapterModel>, val moduleStatusConfirmation: Boolean) : ModuleSettingViewState()
        data class ZwaveEnrolled(val data: ArrayList<ModuleSettingsAdapterModel>, val moduleStatusConfirmation: Boolean) : ModuleSettingViewState()
        data class ErrorFetchingBleSettings(val state: ModuleSettings) : ModuleSettingViewState()
        data class InitialSetupZwaveModuleFound(val state: ModuleSettings) : ModuleSettingViewState()
        data class ModuleNotFound(val state: ModuleSettings) : ModuleSettingViewState()
        data class WifiModuleFound(val state: ModuleSettings) : ModuleSettingViewState()
        data class SettingAction(val state: ModuleSettings) : ModuleSettingViewState()
        data class ModuleConfirmationCompleted(val state: ModuleSettings) : ModuleSettingViewState()
    }

    /**
     * User inputs passed to processSettingsAction. Each object maps to exactly one
     * ModuleSettingAction value.
     */
    sealed class ModuleSettingsAction {
        object EnrollDevice : ModuleSettingsAction()
        object LearnMore : ModuleSettingsAction()
        object UnEnrollDevice : ModuleSettingsAction()
        object EntryCodeManagementOption : ModuleSettingsAction()
        object ModuleConfirmation : ModuleSettingsAction()
    }


}

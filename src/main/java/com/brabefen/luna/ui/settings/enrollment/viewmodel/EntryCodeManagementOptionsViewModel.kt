/*
 * ViewModel for a settings screen where the user picks how entry codes on a lock are managed,
 * choosing between two options. On creation it posts a Processing state and loads the lock policy,
 * which sets both the server baseline and the current selection. Clicks change only the current
 * selection and repost the option list. Confirmation connects to the lock over BLE, clears its pin
 * codes and, only if that worked, saves the selection to the server. Every outcome goes to the
 * screen through the single viewState LiveData.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.EntryCodeManagementType
import com.brabefen.luna.ui.settings.enrollment.model.EntryCodeManagementTypeOptions
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies enrollmentViewState when the ViewModel is created, and Hilt
 * injects the other constructor arguments.
 */
@HiltViewModel(assistedFactory = EntryCodeManagementOptionsViewModelFactory::class)
class EntryCodeManagementOptionsViewModel @AssistedInject constructor(
    private val lockPolicyRepository: LockPolicyRepository,
    private val lockRepository: LockRepository,
    private val moduleEnrollmentRepository: ModuleEnrollmentRepository,
    @Assisted private val enrollmentViewState: ModuleConfigViewState.EntryCodeManagementOptions,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(EntryCodeManagementOptionsViewModel::class.java.simpleName)
    }

    /**
     * This is lateinit and is only set after the policy loads successfully, so processItemClick or
     * processUserConfirmation called before then throws UninitializedPropertyAccessException.
     */
    private lateinit var currSelection: EntryCodeManagementTypeOptions
    /**
     * This is the baseline for saveEnabled: saving is offered only while currSelection differs
     * from it.
     */
    private lateinit var initialSelectionFromServer: EntryCodeManagementTypeOptions

    private val lockId = enrollmentViewState.lockId

    /**
     * One connection serves the whole ViewModel; clearPinCodes opens and closes it, and onCleared
     * closes it too.
     */
    private val managedLockConnection = ManagedLockConnection()

    /**
     * clearPinCodes writes this and processUserConfirmation reads it once clearPinCodes returns,
     * because the suspend function reports success only through this flag.
     */
    private var pinCodesCleared = false

    var mViewState = MutableLiveData<ViewModelResult<EntryCodeManagementOptionsViewState>>()
    val viewState: LiveData<ViewModelResult<EntryCodeManagementOptionsViewState>>
        get() = mViewState

    init {
        // Progress 0 keeps the screen in a loading state until loadLockPolicy posts a result.
        mViewState.postValue(ViewModelResult.Processing.forEvent(0f))

        loadLockPolicy()
    }

    private fun postOptions(
        optionSelected: EntryCodeManagementTypeOptions,
        saveEnabled: Boolean
    ) {
        // The list always has two entries in a fixed order, and at most one is marked selected,
        // the one equal to optionSelected.
        val entryCodeManagementTypes: MutableList<EntryCodeManagementType> = mutableListOf()

        entryCodeManagementTypes.add(
            EntryCodeManagementType(
                EntryCodeManagementTypeOptions.YALE,
                optionSelected == EntryCodeManagementTypeOptions.YALE
            )
        )
        entryCodeManagementTypes.add(
            EntryCodeManagementType(
                EntryCodeManagementTypeOptions.EXTERNALSYSTEM,
                optionSelected == EntryCodeManagementTypeOptions.EXTERNALSYSTEM
            )
        )

        mViewState.postValue(
            ViewModelResult.Success.forEvent(
                EntryCodeManagementOptionsViewState.OptionFetched(
                    entryCodeManagementTypes,
                    saveEnabled,
                    optionSelected
                )
            )
        )
    }

    /**
     * Get the current lock policy to know what option has been selected
     */
    private fun loadLockPolicy() {
        viewModelScope.launch(dispatcher) {
            val result = lockPolicyRepository.getLockPolicy(lockId)
            // Failures are posted inside ViewModelResult.Success; the screen tells them apart by
            // the inner FailureFetchingOptions type, which carries the view state with its error
            // set.
            if (result is AuResult.Failure) {
                enrollmentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR

                mViewState.postValue(
                    ViewModelResult.Success.forEvent(
                        EntryCodeManagementOptionsViewState.FailureFetchingOptions(
                            enrollmentViewState
                        )
                    )
                )

            } else if (result is AuResult.Success) {
                // The flag is nullable, and both null and false map to EXTERNALSYSTEM; only an
                // explicit true selects the first option.
                val isEnabled: Boolean? = result.value.entryCodeManagementEnabled

                initialSelectionFromServer = if (isEnabled == true) {
                    EntryCodeManagementTypeOptions.YALE
                } else {
                    EntryCodeManagementTypeOptions.EXTERNALSYSTEM
                }

                currSelection = initialSelectionFromServer

                // Save starts disabled because the selection shown equals the server value.
                postOptions(initialSelectionFromServer, false)
            }
        }
    }

    /**
     * Delete all pin codes from the lock.
     */
    private suspend fun clearPinCodes() {

        // Resetting first stops a success from an earlier attempt carrying over when this run
        // returns early.
        pinCodesCleared = false
        val lock = lockRepository.lockFromDB(lockId)

        if (lock == null) {
            // The flag stays false here, so processUserConfirmation also posts a BLE_ERROR state
            // after this Failure event.
            mViewState.postValue(ViewModelResult.Failure.forEvent("No lock object found"))
            return
        }

        //Connect over Ble
        val connectionResult = managedLockConnection.open(lock)

        // Any non-Success result ends the attempt, but only a Failure posts a message. Other
        // result kinds return silently, and the caller still reports BLE_ERROR.
        if (connectionResult !is AuResult.Success) {
            if (connectionResult is AuResult.Failure) {
                logger.debug("Could not connect to the lock by ble.")
                mViewState.postValue(ViewModelResult.Failure.forEvent("Unable to connect to lock by Ble."))
            }
            return
        }

        //Clear pin codes on lock
        try {
            // await suspends the coroutine until the Rx single emits. A false result leaves
            // pinCodesCleared false, and so does a thrown exception.
            val result = lock.clearPinCodesRx(true).await()
            pinCodesCleared = result

            if (!result) {
                mViewState.postValue(ViewModelResult.Failure.forEvent("Unable to send Ble Command"))
            }
        } catch (ex: Exception) {
            logger.debug("Could not send command to clear pins.")
            mViewState.postValue(ViewModelResult.Failure.forEvent("Unable to send Ble Command"))
        }
        // This close runs both after a successful send and after a caught exception, but not on
        // the early returns above.
        managedLockConnection.close()
    }

    /**
     * Save selection to the server.
     */
    private suspend fun saveEntryCodeManagementSelection() {
        // The server gets true only for the first option, which mirrors loadLockPolicy's mapping,
        // so a reload shows the same choice.
        val response =
            moduleEnrollmentRepository.updateEntryCodeManagementSelection(
                currSelection == EntryCodeManagementTypeOptions.YALE, lockId
            )

        if (response is ApiSuccessResponse) {
            mViewState.postValue(
                ViewModelResult.Success.forEvent(
                    EntryCodeManagementOptionsViewState.SaveComplete(
                        enrollmentViewState
                    )
                )
            )
        } else if (response is ApiEmptyResponse || response is ApiErrorResponse) {
            // Empty and error responses are handled the same way: they mark API_ERROR and reuse
            // the fetch-failure state.
            enrollmentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
            mViewState.postValue(
                ViewModelResult.Success.forEvent(
                    EntryCodeManagementOptionsViewState.FailureFetchingOptions(
                        enrollmentViewState
                    )
                )
            )
            logger.debug("Failed to make api call for entry code management change option")
        }
    }

    fun processItemClick(optionSelected: EntryCodeManagementTypeOptions) {
        logger.debug("Entry code management option item clicked")

        // Clicking the option that is already selected posts nothing. For example, with
        // EXTERNALSYSTEM from the server, clicking the first option posts saveEnabled true, and
        // clicking EXTERNALSYSTEM again posts false.
        if (currSelection != optionSelected) {
            currSelection = optionSelected

            postOptions(currSelection, optionSelected != initialSelectionFromServer)
        }
    }

    fun processUserConfirmation() {

        viewModelScope.launch(dispatcher) {
            // Processing replaces the option list while the BLE and network work runs.
            mViewState.postValue(ViewModelResult.Processing.forEvent(0f))

            // Both options clear the pin codes before saving. The else branch returns without
            // posting, so the Processing state would stay on screen.
            when (currSelection) {
                EntryCodeManagementTypeOptions.YALE,
                EntryCodeManagementTypeOptions.EXTERNALSYSTEM -> clearPinCodes()
                else -> return@launch
            }

            // The server is updated only after the lock confirms its pin codes were cleared, so
            // the saved choice never goes ahead when clearing fails.
            if (!pinCodesCleared) {
                enrollmentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                mViewState.postValue(
                    ViewModelResult.Success.forEvent(
                        EntryCodeManagementOptionsViewState.FailureFetchingOptions(
                            enrollmentViewState
                        )
                    )
                )
                return@launch
            }

            saveEntryCodeManagementSelection()
        }

    }

    override fun onCleared() {
        // Closes the connection when the scope is cancelled before clearPinCodes reaches its own
        // close.
        managedLockConnection.close()
    }

    /**
     * Every state here is delivered wrapped in ViewModelResult.Success. Both failure and
     * completion carry the same enrollmentViewState instance, whose error field this class may
     * have set.
     */
    sealed class EntryCodeManagementOptionsViewState {
        data class OptionFetched(
            val entryCodeManagementTypes: MutableList<EntryCodeManagementType>,
            val saveEnabled: Boolean,
            val currentActive: EntryCodeManagementTypeOptions
        ) : EntryCodeManagementOptionsViewState()

        data class FailureFetchingOptions(
            val moduleConfigViewState: ModuleConfigViewState.EntryCodeManagementOptions
        ) : EntryCodeManagementOptionsViewState()

        data class SaveComplete(
            val moduleConfigViewState: ModuleConfigViewState.EntryCodeManagementOptions
        ) : EntryCodeManagementOptionsViewState()
    }
}

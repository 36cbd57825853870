/*
 * Holds the state for a screen that lists the locks compatible with a module. On construction it
 * starts one background fetch from the repository, keyed by the module serial number or, failing
 * that, the universal device id. It publishes at most one ViewState per load through viewState. A
 * separate list, filled only by setCompatibleLocksList, holds locks handed in by callers, and the
 * fetch never writes to it.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ui.setup.barcode2.models.CompatibleLocksModel
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ModuleCompatibleLocksViewModel(
    val moduleSerialNumber: String?,
    val universalDeviceId: String?,
    val ioDispatcher: CoroutineDispatcher,
    val moduleCompatibleLocksRepository: ModuleCompatibleLocksRepository
) : ViewModel() {
    /**
     * This class neither sets nor reads this value, so callers own it.
     */
    var selectedLockModel: CompatibleLocksModel? = null

    /**
     * Written with postValue because the writes happen on ioDispatcher, and LiveData allows
     * setValue only on the main thread.
     */
    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState>
        get() = mutableViewState

    /**
     * The fetch begins as soon as the ViewModel is built and is cancelled with viewModelScope when
     * the ViewModel is cleared.
     */
    init {
        loadCompatibleLocks()
    }

    /**
     * Starts empty and grows only through setCompatibleLocksList.
     */
    private val compatibleLocks: MutableList<CompatibleLocksModel>? = ArrayList()
    val compatibleLockList: List<CompatibleLocksModel>
        get() = compatibleLocks ?: ArrayList()

    sealed class ViewState {
        data class API_SUCCESS(val compatibleLocksList: List<CompatibleLocksModel>) : ViewState()
        object NO_COMPATIBLE_LOCKS_FOUND : ViewState()
        data class API_FAILED(val error: Throwable) : ViewState()
        data class INVALID_MODULE_SERIAL_NUMBER(val error: Throwable) : ViewState()
    }

    fun loadCompatibleLocks() {
        viewModelScope.launch(ioDispatcher)
        {
            // Falls back to the universal device id when no module serial number is given
            val response =
                if (moduleSerialNumber.isNullOrEmpty()) {
                    // If both ids are null or empty, this reports INVALID_MODULE_SERIAL_NUMBER and
                    // returns without calling the repository.
                    if (universalDeviceId.isNullOrEmpty()) {
                        mutableViewState.postValue(
                            ViewState.INVALID_MODULE_SERIAL_NUMBER(
                                Throwable(
                                    " Module Serial Number is empty"
                                )
                            )
                        )
                        return@launch
                    }
                    moduleCompatibleLocksRepository.fetchModuleCompatibleLocksResponse(
                        universalDeviceId
                    )
                } else {
                    moduleCompatibleLocksRepository.fetchModuleCompatibleLocksResponse(
                        moduleSerialNumber
                    )
                }
            if (response is AuResult.Success) {
                // Entries with a null lockID are not counted, so a list where every lockID is null
                // yields NO_COMPATIBLE_LOCKS_FOUND.
                val compatibleLocksList = response.value.filter { locks -> locks.lockID != null }
                if (compatibleLocksList.isEmpty())
                {
                    mutableViewState.postValue(ViewState.NO_COMPATIBLE_LOCKS_FOUND)
                    LOG.debug("No compatible locks in home")
                    return@launch
                } else{
                    // Posts the response list as received, including any entries whose lockID is
                    // null.
                    mutableViewState.postValue(ViewState.API_SUCCESS(response.value))
                }
            } else if (response is AuResult.Failure) {
                // A result that is neither Success nor Failure posts no state at all.
                mutableViewState.postValue(ViewState.API_FAILED(response.error))
            }
        }
    }

    /**
     * Appends rather than replaces, so passing the same list twice stores every entry twice.
     */
    fun setCompatibleLocksList(compatibleLocks: List<CompatibleLocksModel>) {
        this.compatibleLocks?.addAll(compatibleLocks)
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleCompatibleLocksViewModel::class.java.simpleName)
        const val ASSURED_LOCK_IDENTIFIER = "Assure Lock"
    }
}

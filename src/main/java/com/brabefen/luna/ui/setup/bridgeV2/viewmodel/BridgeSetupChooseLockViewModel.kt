/*
 * Builds the list of locks the current user can choose for bridge setup and tracks which one is
 * selected. It publishes results two ways: one-shot ViewModelResult events through LiveData, and a
 * lasting BridgeSetupChooseLockUiState through a StateFlow. Loading starts from init and can be
 * rerun. Each load resets the state on the caller's thread, then gathers houses and locks on the
 * injected dispatcher. Selection and quit-dialog visibility are later edits of that same state,
 * and every state write uses a read-copy-compareAndSet loop that retries if another write landed
 * in between.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.setup.bridgeV2.model.AvailableLocksItem
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem
import com.brabefen.luna.ui.setup.bridgeV2.model.HouseTitleItem
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BridgeSetupChooseLockViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Events carried inside ViewModelResult on viewState. SelectLock echoes the tapped item's id
     * and its selected flag.
     */
    sealed class ViewState {
        data class AvailableLocks(val availableLocks: List<BridgeSetupChooseLockBaseItem>) : ViewState()
        object NoAvailableLock : ViewState()
        data class SelectLock(val selectLockId: String, val selected: Boolean) : ViewState()
    }

    private val mutableUiState = MutableStateFlow(BridgeSetupChooseLockUiState())
    val uiState: StateFlow<BridgeSetupChooseLockUiState> = mutableUiState.asStateFlow()

    /**
     * Holds the latest event. It is written with setValue when a load starts and with postValue
     * from the background coroutine and from getSelectLock.
     */
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>> get() = viewStateData

    private var items = arrayListOf<BridgeSetupChooseLockBaseItem>()

    init {
        getAvailableLocks()
    }

    fun getAvailableLocks() {
        // The Processing event is sent with setValue, so this call must happen on the main thread.
        viewStateData.value = ViewModelResult.Processing.forEvent(0f)

        // Resets to a default state so that a selection or error from an earlier load does not
        // linger while the new load runs.
        while (true) {
            val prevUiState = mutableUiState.value
            val newUiState = BridgeSetupChooseLockUiState()
            if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
        }

        viewModelScope.launch(dispatcher) {
            // Each run collects into its own list.
            val items = arrayListOf<BridgeSetupChooseLockBaseItem>()
            // Records whether any lock the user owns has remote connect, even if it cannot be set
            // up. It is only read when no lock qualifies.
            var containsButtonCharacteristics = false
            val currentUser = User.currentUser()

            // A house counts only if it has locks and the user is its calculated owner. A lock
            // qualifies only if the user is among its owners and it can set up a remote device.
            try {
                // Get all available configurable locks
                currentUser.houses
                    .filter { house -> house.hasLocks() && currentUser.isCalculatedOwnerOf(house) }
                    .forEach { house ->
                        val houseLocks = house.houseLocks().filter { lock ->
                            // user is owner of the lock and the lock can set up a remote device
                            lock.owners.contains(currentUser).also { isOwner ->
                                if (isOwner && lock.hasRemoteConnect()) {
                                    // This is set before canSetupRemoteDevice is checked, so a
                                    // lock that check excludes still sets it.
                                    containsButtonCharacteristics = true
                                }
                            } && lock.canSetupRemoteDevice()
                        }
                        // A house title is added only when at least one of its locks qualifies, so
                        // no empty section appears. Its locks follow it, all unselected.
                        if (houseLocks.isNotEmpty()) {
                            items.add(HouseTitleItem(house.name))
                            houseLocks.forEach { lock ->
                                items.add(AvailableLocksItem(lock.id, lock.name, false))
                            }
                        }
                    }
            } catch (e: Exception) {
                // Any exception while gathering ends the load. It posts Failure with the message,
                // clears the locks and sets UNKNOWN_ERROR, and the return skips the success
                // branches.
                viewStateData.postValue(ViewModelResult.Failure.forEvent(e.message))

                while (true) {
                    val prevUiState = mutableUiState.value
                    val newUiState = prevUiState.copy(
                        availableLocks = listOf(),
                        error = BridgeSetupChooseLockError.UNKNOWN_ERROR
                    )
                    if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
                }
                return@launch
            }

            when {
                // Example: the user owns one lock with remote connect, but that lock cannot set up
                // a remote device. Then items is empty, the flag is true, and the error is
                // ALL_LOCKS_CONNECTED_ERROR. With no owned remote-connect lock the error is
                // NO_AVAILABLE_LOCK_ERROR.
                items.isEmpty() -> {
                    viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.NoAvailableLock))
                    while (true) {
                        val prevUiState = mutableUiState.value
                        val newUiState = prevUiState.copy(
                            availableLocks = items,
                            error = if (containsButtonCharacteristics) {
                                BridgeSetupChooseLockError.ALL_LOCKS_CONNECTED_ERROR
                            } else {
                                BridgeSetupChooseLockError.NO_AVAILABLE_LOCK_ERROR
                            }
                        )
                        if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
                    }
                }
                else -> {
                    viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.AvailableLocks(items)))
                    while (true) {
                        val prevUiState = mutableUiState.value
                        // Preselects the first lock row and skips headers. For
                        // [HouseTitleItem("Home"), AvailableLocksItem("a1"),
                        // AvailableLocksItem("a2")], selectedLockId becomes "a1". The error stays
                        // as reset at the start.
                        val newUiState = prevUiState.copy(
                            availableLocks = items,
                            selectedLockId = items.filterIsInstance<AvailableLocksItem>().firstOrNull()?.lockId
                        )
                        if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
                    }
                }
            }
        }
    }

    /**
     * Only lock rows react; house headers are ignored. It posts SelectLock with postValue, so it
     * can be called from any thread, then stores the lock id as selectedLockId.
     */
    fun getSelectLock(item: BridgeSetupChooseLockBaseItem) {
        when (item) {
            is HouseTitleItem -> {
                // Ignore
            }
            is AvailableLocksItem -> {
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.SelectLock(
                    item.lockId,
                    item.selected
                )))
                while (true) {
                    val prevUiState = mutableUiState.value
                    val newUiState = prevUiState.copy(selectedLockId = item.lockId)
                    if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
                }
            }
        }
    }

    /**
     * Records whether the quit confirmation is showing and keeps every other field.
     */
    fun handleQuitConfirmation(isShown: Boolean) {
        while (true) {
            val prevUiState = mutableUiState.value
            val newUiState = prevUiState.copy(isShowQuitConfirmation = isShown)
            if (mutableUiState.compareAndSet(prevUiState, newUiState)) break
        }
    }
}

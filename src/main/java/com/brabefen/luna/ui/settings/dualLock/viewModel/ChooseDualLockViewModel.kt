/*
 * Loads the primary dual lock named by the assisted id, lists the locks in its house that could
 * serve as its secondary, and records which one the user picks. All output goes through one
 * LiveData of ViewModelResult. Each entry point first sets Processing on the calling thread, then
 * does its work on the injected IO dispatcher and posts either Success with a ViewState or
 * Failure. While Processing is the current value, the public methods return without doing
 * anything. getSecondaryDualLockList reads primaryLock set by init, and selectLock searches the
 * items that getSecondaryDualLockList built.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.orchestra.util.lockchooser.model.LockStateWrapper
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockListItem
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = ChooseDualLockViewModelFactory::class)
class ChooseDualLockViewModel @AssistedInject constructor(var houseRepository: HouseRepository,
                                                          var lockRepository: LockRepository,
                                                          var dualLockRepository: DualLockRepository,
                                                          var isLinkedLockUseCase: IsLinkedLockUseCase,
                                                          @Assisted var primaryDualLockId: String?,
                                                          @IODispatcher val dispatcher: CoroutineDispatcher): ViewModel(){

    companion object{
        val LOG = LoggerFactory.getLogger(ChooseDualLockViewModel::class.java)
    }

    /**
     * Assigned only inside the init coroutine and read by getSecondaryDualLockList to find the
     * house.
     */
    private lateinit var primaryLock: Lock
    private lateinit var selectedLock: Lock
    /**
     * Holds the last lock passed to selectLock, so the next call can find that lock's list item
     * and clear its selection.
     */
    private var pendingLock: Lock? = null
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()
    /**
     * The same list instance is handed to the SecondaryDualLockList state, so later clearing or
     * isSelected changes show through that state too.
     */
    private val secondaryLockItems = ArrayList<LockListItem>()
    val viewState : LiveData<ViewModelResult<ViewState>> get() = viewStateData

    sealed class ViewState() {
        data class ChooseSecondaryDualLockInitProperties(
            var houseName: String
        ): ViewState()

        data class SecondaryDualLockList(
            var secondaryDualLockList: List<LockListItem>
        ): ViewState()

        object NoSecondaryDualLock: ViewState()

        data class SelectLastLock(var selectLockId: String): ViewState()
    }

    init {
        // Processing is set before the coroutine starts, so calls made before init posts its
        // result hit the Processing guard and return.
        viewStateData.value = ViewModelResult.Processing.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            LOG.debug("begin init secondary dual lock list")
            // If no lock is found for the id, a Failure is posted and the coroutine stops without
            // sending the house name.
            primaryLock = lockRepository.lockFromDB(primaryDualLockId) ?: run {
                viewStateData.postValue(ViewModelResult.Failure.forInitialization("Unable to fetch Dual Lock ${primaryDualLockId}"))
                return@launch
            }
            viewStateData.postValue(ViewModelResult.Success.forEvent(
                ViewState.ChooseSecondaryDualLockInitProperties(
                    primaryLock.getHouseName()
                )
            ))
        }
    }

    fun getSecondaryDualLockList() {
        if(viewState.value is ViewModelResult.Processing) {
            LOG.info("we want to get secondary dual lock list, but view model is processing")
            return
        }
        // This is set directly, so it must run on the main thread, while the coroutine below uses
        // postValue because it runs on the IO dispatcher.
        viewStateData.value = ViewModelResult.Processing.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            val house: House? = houseRepository.houseFromDB(primaryLock.getHouseID())
            // A missing house or a null owned-lock list ends the load with a Failure.
            val ownLocks = house?.ownedLocks() ?: run {
                LOG.error("ownLocks is null")
                viewStateData.postValue(ViewModelResult.Failure.forInitialization("own locks is null"))
                return@launch
            }

            // A lock qualifies only if it supports the secondary role, has remote connect, and is
            // not the primary. For example, with primary A, B qualifying and C lacking remote
            // connect, only B remains.
            val tmpLinkCards: List<Lock> = ownLocks.filter { lock ->
                (lock.getCapabilities()?.isSupportsDualLockSecondary == true) && lock.hasRemoteConnect() && lock.id != primaryDualLockId
            }
            // Removals go to this copy, so the loop below can walk tmpLinkCards unchanged.
            val mutableSecondaryDualLockList = CopyOnWriteArrayList(tmpLinkCards)

            // Locks that are already linked cannot be offered as secondary locks
            for(lock in tmpLinkCards) {
                // If the linked check fails, the error is logged and the lock stays in the list as
                // a candidate.
                when(val result: AuResult<Boolean> = isLinkedLockUseCase(lockId = lock.id)) {
                    is AuResult.Failure -> {
                        LOG.error("checked lock error: ${result.error.message}")
                        continue
                    }
                    is AuResult.Success -> {
                        if(result.value)
                            mutableSecondaryDualLockList.remove(lock)
                    }
                }
            }

            // The list is cleared before it is rebuilt, so repeated loads do not add duplicates.
            secondaryLockItems.clear()
            for(lock in mutableSecondaryDualLockList){
                secondaryLockItems.add(
                    LockListItem(
                        2,
                        LockStateWrapper(lock)
                    )
                )
            }

            if(secondaryLockItems.isEmpty()) {
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.NoSecondaryDualLock))
            } else {
                viewStateData.postValue(ViewModelResult.Success.forEvent(
                    ViewState.SecondaryDualLockList(
                        secondaryLockItems
                    )
                ))
            }
        }
    }

    fun selectLock(lock: Lock) {
        if(viewState.value is ViewModelResult.Processing) {
            LOG.info("user want to select lock, but view model is processing")
            return
        }
        viewStateData.value = ViewModelResult.Processing.forInitialization(0f)

        viewModelScope.launch(dispatcher) {

            // The first selection is stored here; later calls replace pendingLock further below.
            if(pendingLock == null) {
                pendingLock = lock
            }

            try {
                // This looks up the item for the previously chosen lock, and first throws if no
                // item's lock equals it. If the new lock differs, the old item is deselected. For
                // example, choosing A then B deselects A, while the first call, or choosing the
                // same lock again, changes nothing.
                secondaryLockItems.first { lockItem ->
                    lockItem.data is LockStateWrapper && (lockItem.data as LockStateWrapper).lock == pendingLock
                }.also {
                    val data = it.data
                    if (data is LockStateWrapper && lock != pendingLock) {
                        data.isSelected = false
                    }
                }
            } catch (e: NoSuchElementException) {
                // After this Failure is posted, execution continues, so the Success below is
                // posted as well.
                viewStateData.postValue(ViewModelResult.Failure.forEvent(e.message))
            }

            pendingLock = lock

            // The confirmed selection comes from pendingLock, which now holds the lock passed in.
            selectedLock = pendingLock ?: run {
                viewStateData.postValue(ViewModelResult.Failure.forEvent("select lock is null"))
                return@launch
            }
            // The UI receives only the chosen lock's id.
            viewStateData.postValue(ViewModelResult.Success.forEvent(
                ViewState.SelectLastLock(
                    selectLockId = selectedLock.id
                )
            ))
        }

    }
}

/*
 * Drives a bridge factory-reset screen for the lock named by lockId. On creation it loads that
 * lock from the local database, stores it with its bridge, and fetches the bridge's product image;
 * bridgeFactoryReset reads the stored bridge, so that load must have finished first. Every outcome
 * goes through one LiveData of ViewModelResult. Processing is set synchronously, and Success or
 * Failure is posted later from the IO dispatcher. checkLockIsLinked reports whether reset may be
 * enabled, and checkUserRegion returns the user's region; their failures are told apart by
 * EventTag.
 */
package com.brabefen.luna.settings.bridgeV2.factoryreset.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.CheckUserRegionRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository
import com.brabefen.luna.ui.settings.dualLock.usecase.IsLinkedLockUseCase
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = BridgeFactoryResetViewModelFactory::class)
class BridgeFactoryResetViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    val bridgeSettingRepository: BridgeSettingRepository,
    val deviceResourceRepository: DeviceResourceRepository,
    val lockRepository: LockRepository,
    val checkUserRegionRepository: CheckUserRegionRepository,
    val isLinkedLockUseCase: IsLinkedLockUseCase,
    @IODispatcher val dispatcher: CoroutineDispatcher
): ViewModel() {

    /**
     * Set only by getDeviceResource once the lock is found; reading either lateinit field before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var currentLock: Lock
    private lateinit var bridge: Bridge

    /**
     * Processing states are written with value, so those calls must run on the main thread;
     * results from coroutines use postValue.
     */
    private val _viewState = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = _viewState

    /**
     * Payloads carried inside a Success result, so the view can tell which request finished.
     */
    sealed class ViewState {
        object FactoryResetSuccess : ViewState()
        data class BridgeResource(val productImage: String) : ViewState()
        data class CheckUserRegion(val checkUserRegionResponse: CheckUserRegionResponse) : ViewState()
        data class EnableFactoryReset(val canFactoryReset: Boolean) : ViewState()
    }

    /**
     * Attached to Failure results so the view can match an error to the request that caused it.
     */
    enum class EventTag {
        CheckUserRegionFailure,
        IsLinkedLockFailure
    }

    /**
     * Starts the lock, bridge and image load as soon as the ViewModel is created, with no call
     * needed from the view.
     */
    init {
        getDeviceResource()
    }

    fun bridgeFactoryReset() {
        _viewState.value = ViewModelResult.Processing.Factory.forEvent(0f)

        viewModelScope.launch(dispatcher) {
            // Looks up each lock id listed on the bridge; an id with no database row yields null.
            val lockList = bridge.lockId.map {
                lockRepository.lockFromDB(it)
            }
            // Only locks owned by the current user are reset along with the bridge
            val validLockList = lockList.filter {
                // The null check must come before isOwnerForLock. For example, with ids a, b and
                // c, where b has no row and c has another owner, only lock a is passed on.
                it != null && User.currentUser().isOwnerForLock(it)
            }.filterNotNull()
            // If the user owns none of the bridge's locks, an empty list is still sent with the
            // bridge id.
            when (val result = bridgeSettingRepository.factoryReset(validLockList, bridge.id)) {
                is AuResult.Success -> {
                    _viewState.postValue(
                        ViewModelResult.Success.Factory.forEvent(ViewState.FactoryResetSuccess)
                    )
                }

                is AuResult.Failure -> {
                    // Carries the repository's error message and no EventTag.
                    _viewState.postValue(
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = result.error.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Sets no Processing state first, so it is not blocked by, and does not block, the guard in
     * checkUserRegion.
     */
    fun checkLockIsLinked() {
        viewModelScope.launch(dispatcher) {
            when (val result = isLinkedLockUseCase(lockId)) {
                is AuResult.Success -> {
                    // Reset is enabled only when the use case returns false, so a linked lock
                    // disables it.
                    _viewState.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            ViewState.EnableFactoryReset(false == result.value)
                        )
                    )
                }

                is AuResult.Failure -> {
                    _viewState.postValue(
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "check lock is link error",
                            tag = EventTag.IsLinkedLockFailure
                        )
                    )
                }
            }
        }
    }

    fun checkUserRegion() {
        // Ignores the call while any Processing state is current, including the initial load or a
        // running reset.
        if (_viewState.value is ViewModelResult.Processing) {
            logger.info("view model result is processing")
            return
        }
        _viewState.value = ViewModelResult.Processing.Factory.forEvent(0f)

        viewModelScope.launch(dispatcher) {
            when (val result = checkUserRegionRepository.checkUserRegion()) {
                is AuResult.Success -> {
                    _viewState.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            ViewState.CheckUserRegion(result.value)
                        )
                    )
                }

                is AuResult.Failure -> {
                    _viewState.postValue(
                        ViewModelResult.Failure.Factory.forEvent(
                            errorMessage = "get user region error",
                            tag = EventTag.CheckUserRegionFailure
                        )
                    )
                }
            }
        }
    }

    fun getDeviceResource() {
        // Uses forInitialization rather than forEvent, so the view can tell the initial load apart
        // from user actions.
        _viewState.value = ViewModelResult.Processing.Factory.forInitialization(0f)

        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            if (null == lock) {
                logger.error("lock not found")
                _viewState.postValue(ViewModelResult.Failure.Factory.forEvent(errorMessage = "lock not found"))
                // Returns with currentLock and bridge left unset.
                return@launch
            }
            currentLock = lock
            bridge = currentLock.bridge

            // The bridge is looked up by its serial alone; the other two arguments are passed as
            // null.
            when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                null,
                bridge.serial,
                null
            )) {
                is AuResult.Success -> {
                    val image = result.value.mainImageUrls
                    // Falls back to an empty string when either mainImageUrls or its productImage
                    // is null.
                    _viewState.postValue(
                        ViewModelResult.Success.Factory.forInitialization(
                            ViewState.BridgeResource(image?.productImage ?: "")
                        )
                    )
                }

                is AuResult.Failure -> {
                    _viewState.postValue(ViewModelResult.Failure.Factory.forInitialization(errorMessage = result.error.message))
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(BridgeFactoryResetViewModel::class.java.simpleName)
    }
}

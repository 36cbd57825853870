/*
 * Loads display data for registering a secondary lock paired with a primary one, and publishes it
 * through one LiveData of ViewModelResult. Creation marks the state as processing, then reads the
 * primary lock from the database on the injected dispatcher and posts either its name or a
 * failure. A later call to getSecondaryDualLockProductImage reads the secondary lock, asks the
 * resource repository for images by its serial, and posts the product image URL. Both outcomes
 * arrive as Success events, so observers tell them apart by ViewState subtype.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = SecondaryDualLockRegisterViewModelFactory::class)
class SecondaryDualLockRegisterViewModel @AssistedInject constructor(
    @Assisted("primaryLockId") private val primaryLockId: String,
    @Assisted("secondaryLockId") private val secondaryLockId: String,
    private val lockRepository: LockRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(SecondaryDualLockRegisterViewModel::class.java)
    }

    /**
     * Only this class writes here, while the UI observes the read-only viewState, which holds no
     * value until init sets it.
     */
    private val _viewState = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = _viewState

    init {
        // This is set synchronously so observers see Processing before the background read starts.
        // Code inside the coroutine uses postValue instead, because LiveData's setValue must run
        // on the main thread.
        _viewState.value = ViewModelResult.Processing.forInitialization(0.0f)

        viewModelScope.launch(dispatcher) {

            val lock = lockRepository.lockFromDB(primaryLockId)
            if (lock == null) {
                _viewState.postValue(ViewModelResult.Failure.forInitialization("Unable to fetch primary Dual Lock ${primaryLockId}"))
                return@launch
            }
            _viewState.postValue(ViewModelResult.Success.forEvent(ViewState.PrimaryDualLockName(lock.name)))
        }
    }

    fun getSecondaryDualLockProductImage() {
        // A call made while a load has not yet posted its result is ignored rather than starting
        // another load. This includes a call made before the initial primary-lock read finishes.
        if (viewState.value is ViewModelResult.Processing) {
            logger.info("get secondary dual lock product image, but view model processing")
            return
        }
        _viewState.value = ViewModelResult.Processing.forInitialization(0.0f)
        viewModelScope.launch(dispatcher) {
            logger.debug("begin init secondary dual lock")
            val lock = lockRepository.lockFromDB(secondaryLockId)
            if (lock == null) {
                _viewState.postValue(ViewModelResult.Failure.forInitialization("Unable to fetch secondary Dual Lock ${secondaryLockId}"))
                return@launch
            }

            val result =
                deviceResourceRepository.getDeviceResourcesCoroutine(null, lock.serial, null)
            if (result is AuResult.Success) {
                // A missing mainImageUrls or productImage gives an empty string, while a failed
                // request gives null, so observers can tell "no image" from a failed lookup.
                _viewState.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.SecondaryDualLockInitProperties(
                            (result.value as DeviceResourcesResponse).mainImageUrls?.productImage ?: ""
                        )
                    )
                )
            } else if (result is AuResult.Failure) {
                logger.debug("Get primary lock resource image fail")
                _viewState.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.SecondaryDualLockInitProperties(null)
                    )
                )
            }
        }
    }

    /**
     * PrimaryDualLockName is posted from init, and SecondaryDualLockInitProperties is posted from
     * getSecondaryDualLockProductImage.
     */
    sealed class ViewState {
        data class PrimaryDualLockName(
            val lockName: String
        ) : ViewState()

        data class SecondaryDualLockInitProperties(
            val resourceUrl: String?
        ) : ViewState()
    }
}

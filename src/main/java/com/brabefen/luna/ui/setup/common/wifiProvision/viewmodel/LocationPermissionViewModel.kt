/*
 * Decides what the location-permission screen shows for the connected device. A VENUS device gets
 * a fixed state right away. A LOCK needs its serial read from the lock repository and its images
 * fetched on the injected dispatcher. Loading starts once, from init, and observers read the
 * outcome through viewState as a Success or Failure result wrapped by forEvent. Device types other
 * than VENUS and LOCK, and locks with no stored serial, post nothing.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = LocationPermissionViewModelFactory::class)
class LocationPermissionViewModel @AssistedInject constructor(
    val deviceResourceRepository: DeviceResourceRepository,
    val lockRepository: LockRepository,
    @Assisted val connectedDevice: ConnectedDevice,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * LockViewState carries the two image URLs, while VenusViewState needs no data and so is a
     * single object.
     */
    sealed class ViewState() {
        class LockViewState(val lockImageUrl: String, val backgroundImage: String) : ViewState()
        object VenusViewState : ViewState()
    }

    companion object {
        /**
         * This is passed as the tag of the Failure result posted when a lock's resources can't be
         * loaded.
         */
        const val ERROR_LOADING_RESOURCE_TAG = 1
    }

    /**
     * This is the mutable holder written by loadLockImage, and viewState exposes it read-only.
     */
    var viewStateLd: MutableLiveData<ViewModelResult<ViewState>> = MutableLiveData()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateLd

    /**
     * This runs once per ViewModel instance, so a reload means calling loadLockImage again.
     */
    init {
        loadLockImage()
    }

    fun loadLockImage() {
        val lockId = connectedDevice.id
        when (connectedDevice.type) {
            ConnectedDeviceType.VENUS -> {
                // Assigning value uses LiveData.setValue, which must run on the main thread, so
                // this relies on the caller being on it.
                viewStateLd.value = ViewModelResult.Success.forEvent(ViewState.VenusViewState)
            }
            ConnectedDeviceType.LOCK -> {
                // The repository calls run on dispatcher, so results are sent with postValue
                // rather than assigned.
                viewModelScope.launch(dispatcher) {
                    // Nothing to load without a stored lock serial
                    val serial = lockRepository.lockFromDB(lockId)?.serial ?: return@launch
                    // Only the serial identifies the device here, and the first and third
                    // arguments are passed as null.
                    when (val imageUrl =
                        deviceResourceRepository.getDeviceResourcesCoroutine(
                            null,
                            serial,
                            null
                        )) {
                        is AuResult.Success -> {
                            // A missing productImage becomes an empty URL instead of turning the
                            // result into a failure.
                            val productImage = imageUrl.value.mainImageUrls?.productImage ?: ""
                            val background = imageUrl.value.backgroundImage
                            viewStateLd.postValue(
                                ViewModelResult.Success.forEvent(
                                    ViewState.LockViewState(
                                        lockImageUrl = productImage,
                                        backgroundImage = background
                                    )
                                )
                            )
                        }
                        is AuResult.Failure -> {
                            // The error text and tag are posted together, so observers can tell
                            // this failure apart by ERROR_LOADING_RESOURCE_TAG.
                            viewStateLd.postValue(
                                ViewModelResult.Failure.forEvent(
                                    "Unable to load lock image",
                                    ERROR_LOADING_RESOURCE_TAG
                                )
                            )
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }
    }
}

/*
 * Looks up the lock with the given id in the local database, then fetches that lock's device
 * resources to get a product image URL for the primary dual lock screen. Construction starts this
 * work. The state is set to an initialization Processing result at once, and a coroutine on the IO
 * dispatcher later posts either a Success event carrying the URL or a Failure when the lock is
 * missing. Observers read only the read-only viewState, while the mutable LiveData behind it stays
 * private.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = PrimaryDualLockRegisterViewModelFactory::class)
class PrimaryDualLockRegisterViewModel @AssistedInject constructor(@Assisted val lockId: String,
                                                                    val lockRepository: LockRepository,
                                                                    val deviceResourceRepository: DeviceResourceRepository,
                                                                    @IODispatcher ioDispatcher: CoroutineDispatcher) : ViewModel() {

    sealed class ViewState {
        data class PrimaryDualLockInitProperties(val resourceUrl: String?) : ViewState()
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(PrimaryDualLockRegisterViewModel::class.java)
    }

    private val viewStateLiveData = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>> = viewStateLiveData

    init {
        // Assigned directly so the Processing state exists as soon as the view model is built; the
        // later updates use postValue because they run on the IO dispatcher.
        viewStateLiveData.value = ViewModelResult.Processing.forInitialization(0f)

        //Get resource image
        viewModelScope.launch(ioDispatcher) {

            logger.debug("begin init primary dual lock")
            val lock = lockRepository.lockFromDB(lockId)
            if (lock != null) {
                val result =
                    deviceResourceRepository.getDeviceResourcesCoroutine(null, lock.serial, null)
                if (result is AuResult.Success) {
                    logger.debug("Get primary lock resource image success")
                    val mainImageUrls = result.value.mainImageUrls
                    val imgUrl = mainImageUrls?.productImage
                    // A fetched result with no product image becomes an empty string, while the
                    // Failure branch below sends null, so observers can tell the two cases apart.
                    viewStateLiveData.postValue(
                        ViewModelResult.Success.forEvent(
                            ViewState.PrimaryDualLockInitProperties(imgUrl ?: "")
                        )
                    )
                } else if (result is AuResult.Failure) {
                    logger.debug("Get primary lock resource image fail")
                    // A failed resource fetch still reports Success with a null URL, so the screen
                    // initializes without an image.
                    viewStateLiveData.postValue(
                        ViewModelResult.Success.forEvent(
                            ViewState.PrimaryDualLockInitProperties(null)
                        )
                    )
                }
            } else {
                // Only a missing lock record is treated as an initialization failure.
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forInitialization(
                        "Unable to fetch Dual Lock ${lockId}"
                    )
                )
            }
        }
    }
}

package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val doorbellRepository: DoorbellRepository,
    private val lockRepository: LockRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository
) : ViewModel() {

    // View states for the camera settings screens: linking a camera to a lock and removing a device.
    sealed class ViewState {
        abstract val isInProgress: Boolean
        /**
         * Both states default this to null, so null, true and false are three distinct values.
         */
        abstract val isSavedSuccessfully: Boolean?

        abstract fun copyViewState(
            isInProgress: Boolean? = null,
            isSavedSuccessfully: Boolean? = null
        ): ViewState

        data class LinkCameraToLockState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val connectedLock: Lock? = null
        ) : ViewState() {
            /**
             * A null argument keeps the current value, so this call can never reset
             * isSavedSuccessfully back to null; the data class copy is needed for that.
             * connectedLock always carries over unchanged.
             */
            override fun copyViewState(
                isInProgress: Boolean?,
                isSavedSuccessfully: Boolean?,
            ): LinkCameraToLockState = copy(
                isInProgress = isInProgress ?: this.isInProgress,
                isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully,
            )
        }


        data class RemoveDeviceViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val productImageUrl: String? = null,
            val isForcefullyRemoved: Boolean = false
        ) : ViewState() {
            /**
             * Same rule: null keeps the current value. productImageUrl and isForcefullyRemoved
             * carry over, and the narrower return type keeps them reachable without a cast.
             */
            override fun copyViewState(
                isInProgress: Boolean?,
                isSavedSuccessfully: Boolean?,
            ): RemoveDeviceViewState = copy(
                isInProgress = isInProgress ?: this.isInProgress,
                isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
            )
        }
    }
}

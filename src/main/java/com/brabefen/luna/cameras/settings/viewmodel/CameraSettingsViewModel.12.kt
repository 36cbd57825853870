package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.ViewModel
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val doorbellRepository: DoorbellRepository,
    private val lockRepository: LockRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val geoFenceRepository: GeoFenceRepository,
    private val directModelNotifier: DirectModelNotifier,
    private val dispatcher: CoroutineDispatcher) : ViewModel() {

    /**
     * Every state exposes the progress and save-outcome flags, so shared code can update them
     * through copyViewState without knowing which screen's state it holds.
     */
    sealed class ViewState {

        // A null argument keeps the current value of that field.
        abstract fun copyViewState(isInProgress: Boolean? = null, isSavedSuccessfully: Boolean? = null): ViewState

        abstract val isInProgress: Boolean
        /**
         * Null in every subtype's defaults. Because a null argument to copyViewState means "keep",
         * that method can set this to true or false but can never put it back to null.
         */
        abstract val isSavedSuccessfully: Boolean?

        data class ChangeSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val successResId: Int? = null,
            val failureResId: Int? = null) : ViewState() {
            // Data class copy keeps successResId and failureResId unchanged; only the two shared
            // flags can change here.
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class ChangeNameSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val oldName: String? = null,
            val newName: String = "",
            val hintResId: Int? = null,
            val isSaveButtonEnabled: Boolean = false,
            val hasError: Boolean = false,
        ) : ViewState() {
            /**
             * Name, hint, button and error fields carry over unchanged, so a save in progress does
             * not clear what was typed.
             */
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeNameSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class ChangeIntSettingViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val intValue: Int? = null,
        ) : ViewState() {
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ChangeIntSettingViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }

        data class CustomSettingFlowViewState(
            override val isInProgress: Boolean = false,
            override val isSavedSuccessfully: Boolean? = null,
            val productImageUrl: String? = null
        ) : ViewState() {
            /**
             * Declared to return ViewState, so callers must cast the result to read
             * productImageUrl.
             */
            override fun copyViewState(isInProgress: Boolean?, isSavedSuccessfully: Boolean?): ViewState {
                return copy(
                    isInProgress = isInProgress ?: this.isInProgress,
                    isSavedSuccessfully = isSavedSuccessfully ?: this.isSavedSuccessfully
                )
            }
        }
    }
}

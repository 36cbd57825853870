/*
 * Exposes lock calibration data to the UI as LiveData of AuResult. Calibration assets are fetched
 * in a coroutine on the injected IO dispatcher, capabilities are updated through an RxJava chain
 * on the assisted schedulers, and latch time changes go out as a lock policy update. Each getter
 * call creates a new LiveData, so observers must subscribe to the instance it returns. Rx
 * subscriptions are held in a CompositeDisposable that is released in onCleared, and coroutines
 * are tied to viewModelScope.
 */
package com.brabefen.luna.ui.settings.calibration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = LockCalibrationViewModelFactory::class)
class LockCalibrationViewModel @AssistedInject constructor(
    private val lockCapabilitiesRepository: LockCapabilitiesRepository,
    private val lockCalibrationRepository: LockCalibrationRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    @Assisted("mainScheduler") private val mainScheduler: Scheduler,
    @Assisted("ioScheduler") private val ioScheduler: Scheduler,
    ) : ViewModel() {

    fun getLockCalibrationResources(lockId: String): LiveData<AuResult<CalibrationTypeResourcesModel>> {
        val lockCalibrationResourceLiveData = MutableLiveData<AuResult<CalibrationTypeResourcesModel>>()
        viewModelScope.launch(ioDispatcher) {
            try {
                // postValue is needed because this runs on the IO dispatcher. Any exception from
                // the fetch, including IOException, is turned into a Failure instead of ending the
                // coroutine unhandled.
                lockCalibrationResourceLiveData.postValue(
                    AuResult.Success(lockCalibrationRepository.fetchLockCalibrationAssetsData(lockId))
                )
            } catch (e: Exception) {
                lockCalibrationResourceLiveData.postValue(AuResult.Failure(e))
            }
        }
        return lockCalibrationResourceLiveData
    }

    /**
     * Holds every capability subscription so that onCleared can dispose of them together.
     */
    private val disposables = CompositeDisposable()

    fun getLockCapabilities(
        capabilitiesInput: CapabilitiesInput
    ): LiveData<AuResult<LockCapabilities>> {
        val lockCapabilitiesLiveData = MutableLiveData<AuResult<LockCapabilities>>()
        disposables.add(
            lockCapabilitiesRepository.updateDeviceCapabilities(capabilitiesInput)
                .observeOn(mainScheduler)
                .subscribeOn(ioScheduler)
                .subscribe(
                    {
                        // Direct value assignment works here because observeOn(mainScheduler)
                        // delivers results on that scheduler, which the factory sets to the
                        // Android main thread by default.
                        lockCapabilitiesLiveData.value = AuResult.Success(it)
                    },
                    {
                        lockCapabilitiesLiveData.value = AuResult.Failure(it)
                    }
                )
        )
        return lockCapabilitiesLiveData
    }

    override fun onCleared() {
        // Disposing drops any pending capability update, so its callbacks no longer write to the
        // LiveData after the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun updateLatchTime(lockId: String, latchTime: Int) {
        viewModelScope.launch(ioDispatcher) {
            // The result of this call is not passed back to callers. The request sets only
            // relatchTimerSec, to latchTime.
            lockPolicyRepository.updateLockPolicy(lockId, UpdateLockPolicyRequest(relatchTimerSec = latchTime))
        }
    }
}

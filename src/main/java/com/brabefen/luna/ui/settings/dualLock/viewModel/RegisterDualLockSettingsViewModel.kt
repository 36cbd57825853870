/*
 * Backs a screen for setting how a pair of locks act together. On creation it loads both locks on
 * the injected dispatcher and publishes their names plus whether the secure-lock option can be
 * shown. After that it records the unlock, lock and secure-lock together toggles and reports
 * whether continuing is allowed. Every state goes out through one LiveData of ViewModelResult.
 * While that LiveData holds Processing, both public actions return at once, so they do nothing
 * until the initial load has posted its result.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.model.DualLockSetting
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = RegisterDualLockSettingsViewModelFactory::class)
class RegisterDualLockSettingsViewModel @AssistedInject constructor(
    @Assisted("primaryLockId")
    private val primaryLockId: String,
    @Assisted("secondaryLockId")
    private val secondaryLockId: String,
    private val lockRepository: LockRepository,
    @IODispatcher dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    /**
     * Starts with all three options on. updateDualLockSetting changes its fields in place, so it
     * stays the same instance unless setDualLockSettingMap replaces it.
     */
    var settings = DualLockSetting(true, true, true)
        private set

    init {
        viewStateData.value =
            ViewModelResult.Processing.forInitialization(0f)
        // Both repository reads run on the injected dispatcher rather than the main thread, which
        // is why results go out with postValue instead of assigning value.
        viewModelScope.launch(dispatcher) {
            val primaryLock = lockRepository.lockFromDB(primaryLockId)
            val secondaryLock = lockRepository.lockFromDB(secondaryLockId)
            // If either lookup returns null, the screen gets a Failure instead of partial
            // properties.
            if (primaryLock != null && secondaryLock != null) {
                val primaryLockName = primaryLock.name
                val secondaryLockName = secondaryLock.name
                // A lock whose capabilities are null counts as not supporting secure mode, so the
                // option shows only when both locks report true.
                val showSecureLockTogether =
                    primaryLock.capabilities?.supportsSecureMode == true && secondaryLock.capabilities?.supportsSecureMode == true
                viewStateData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.DualLockSettingsProperties(
                            primaryLockName,
                            secondaryLockName,
                            showSecureLockTogether
                        )
                    )
                )
            } else {
                viewStateData.postValue(
                    ViewModelResult.Failure.forEvent("Unable to fetch Dual Lock null")
                )
            }
        }
    }

    fun isDisabledContinue() {
        // Returns early while a load or update is still pending, including before the initial load
        // has posted.
        if (viewStateData.value is ViewModelResult.Processing) {
            logger.info("isDisabledContinue view model is processing")
            return
        } else {
            viewStateData.value =
                ViewModelResult.Processing.forInitialization(0f)
            // Continue is disabled only when all three options are off. For example, lock false,
            // secure false and unlock true gives EnabledContinue.
            if (!settings.lockTogether && !settings.secureLockTogether && !settings.unLockTogether) {
                viewStateData.value =
                    ViewModelResult.Success.forEvent(ViewState.DisabledContinue)
            } else {
                viewStateData.value =
                    ViewModelResult.Success.forEvent(ViewState.EnabledContinue)
            }
        }
    }

    @VisibleForTesting
    fun setDualLockSettingMap(dualLockSetting: DualLockSetting) {
        settings = dualLockSetting
    }

    /**
     * Maps the key to one field using the companion constants. An unknown key leaves settings
     * unchanged but still emits SettingsUpdateState.
     */
    fun updateDualLockSetting(key: String, value: Boolean) {
        if (viewStateData.value is ViewModelResult.Processing) {
            logger.info("user want to update setting, but view model is processing")
            return
        }

        // Set synchronously, so another call made before the posted Success is delivered hits the
        // Processing check and is ignored.
        viewStateData.value =
            ViewModelResult.Processing.forInitialization(0f)

        when (key) {
            UNLOCK_TOGETHER_KEY -> settings.unLockTogether = value
            LOCK_TOGETHER_KEY -> settings.lockTogether = value
            SECURE_LOCK_TOGETHER_KEY -> settings.secureLockTogether = value
        }
        // Carries the whole current settings object rather than only the changed field.
        viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.SettingsUpdateState(settings)))
    }

    // Types

    sealed class ViewState {
        object EnabledContinue : ViewState()
        object DisabledContinue : ViewState()
        data class DualLockSettingsProperties(
            val primaryLockName: String,
            val secondaryLockName: String,
            val showSecureLockTogether: Boolean
        ) :
            ViewState()

        data class SettingsUpdateState(val dualLockSettings: DualLockSetting) : ViewState()
    }

    companion object {
        /**
         * Keys accepted by updateDualLockSetting; any other string matches no branch.
         */
        const val UNLOCK_TOGETHER_KEY = "unLockTogether"
        const val LOCK_TOGETHER_KEY = "lockTogether"
        const val SECURE_LOCK_TOGETHER_KEY = "secureLockTogether"
        private val logger = LoggerFactory.getLogger(RegisterDualLockSettingsViewModel::class.java)
    }
}

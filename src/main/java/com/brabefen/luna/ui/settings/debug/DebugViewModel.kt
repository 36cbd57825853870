/*
 * Reads and writes two debug settings through DebugModeManager, running every call on the injected
 * IO dispatcher inside viewModelScope. getDebugModeData reads both settings and publishes them
 * together as one Success in debugState, which starts as Init. The two save methods each write one
 * setting and leave debugState unchanged, so the screen shows a change only after getDebugModeData
 * runs again.
 */
package com.brabefen.luna.ui.settings.debug

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.UpgradeCheckMode
import com.brabefen.luna.system.debug.DebugModeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DebugViewModel @Inject constructor(
    @IODispatcher
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    sealed interface ViewState {
        data object Init : ViewState
        data class Success(
            val upgradeCheckMode: Boolean,
            val accountSetupV2Disabled: Boolean
        ) : ViewState
    }

    /**
     * This is lateinit and set by field injection, so calling any method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var debugModeManager: DebugModeManager

    private val mutableDebugState = MutableStateFlow<ViewState>(ViewState.Init)
    val debugState: MutableStateFlow<ViewState> = mutableDebugState

    fun getDebugModeData() {
        viewModelScope.launch(dispatcher) {

            //check for upgrade
            val upgradeCheckMode = debugModeManager.getUpgradeCheckMode()
            // Any mode other than ENABLE_CHECK, including DISABLE_CHECK, gives false.
            val isUpgradeCheckEnabled = upgradeCheckMode == UpgradeCheckMode.ENABLE_CHECK

            //check account creation flow
            val isAccountSetupV2Enabled =
                debugModeManager.isAccountSetupV2Disabled("2025.1.0")

            // The arguments are positional, so the second one fills accountSetupV2Disabled with
            // the value returned by isAccountSetupV2Disabled.
            mutableDebugState.value = ViewState.Success(
                isUpgradeCheckEnabled,
                isAccountSetupV2Enabled
            )
        }
    }

    fun saveAccountSetupV2DisabledFlag(accountSetupV2DisabledFlag: Boolean) {
        viewModelScope.launch(dispatcher) {
            debugModeManager.saveAccountSetupV2DisabledFlag(accountSetupV2DisabledFlag)
        }
    }

    fun saveUpgradeCheckMode(enable: Boolean) {
        viewModelScope.launch(dispatcher) {
            // true stores ENABLE_CHECK and false stores DISABLE_CHECK, matching how
            // getDebugModeData reads the mode back.
            if (enable) {
                debugModeManager.saveUpgradeCheckMode(UpgradeCheckMode.ENABLE_CHECK)
            } else {
                debugModeManager.saveUpgradeCheckMode(UpgradeCheckMode.DISABLE_CHECK)
            }
        }
    }
}

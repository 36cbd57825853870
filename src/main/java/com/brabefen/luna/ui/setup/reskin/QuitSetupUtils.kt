/*
 * Picks the quit-confirmation dialog and the quit outcome for device setup, both gated by one
 * feature check. When lock-setup or bridge-setup is enabled, the dialog type and the QuitType
 * depend on the setup mode. Otherwise the generic dialog is shown and no QuitType is produced.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.Composable
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog.Type
import com.brabefen.luna.model.intermediary.AppFeaturesModel

object QuitSetupUtils {

    @Composable
    fun QuitBeforeRegistrationDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
        mode: SetupMode? = null,
    ) {
        val type = if (enableQuitPopupOptimized) {
            if (mode is SetupMode.AddDeviceFromLockSetup) {
                Type.QuitDeviceSetupAfterLockRegistration
            } else {
                Type.QuitDeviceSetupBeforeRegistration
            }
        } else {
            Type.QuitDeviceSetup
        }

        QuitConfirmationAlertDialog.Compose(
            type = type,
            onCancel = onCancel,
            onQuit = onQuit,
        )
    }

    /**
     * This is a custom getter, so both feature flags are re-read on every access rather than
     * cached.
     */
    val enableQuitPopupOptimized: Boolean
        get() = AppFeaturesModel.isLockSetupEntireFlowEnabled() || AppFeaturesModel.isBridgeSetupEnabled()


    fun getQuitType(setupMode : SetupMode) = if (enableQuitPopupOptimized) {

        when (setupMode) {
            is SetupMode.AddNewDevice -> {
                with(setupMode) {
                    // A null or blank lockId falls back to Keychain. orEmpty only supplies the
                    // non-null String that Lock needs.
                    if (lockId.isNullOrBlank()) QuitType.Keychain
                    else QuitType.Lock(lockId.orEmpty())
                }
            }
            is SetupMode.AddDeviceFromLockSetup -> {
                QuitType.Lock(
                    setupMode.lockId
                )
            }
            else -> {
                // Other modes yield null even when the feature check passes.
                null
            }
        }
    } else {
        null
    }

}

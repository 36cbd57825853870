/*
 * Models each stage of Wi-Fi provisioning as one parcelable state in a sealed hierarchy, so the
 * current step can be stored in a Bundle. Data states carry the connected device with inputs,
 * errors or a pending action. Cancel, FactoryResetBridge and TestSignalCancel wrap the step they
 * came from, and the open methods at the end build these wrappers. The two request states override
 * a wrapper method to hand back the step they interrupted.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

import android.os.Parcelable
import com.brabefen.luna.ui.setup.common.wifiProvision.model.TestSignalStatus
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import kotlinx.android.parcel.Parcelize

sealed class WifiSetupStep : Parcelable {

    @Parcelize
    object Canceled : WifiSetupStep()

    @Parcelize
    class Cancel(val step: WifiSetupStep) : WifiSetupStep()

    @Parcelize
    object FactoryReseted : WifiSetupStep()

    @Parcelize
    class FactoryResetBridge(val step: WifiSetupStep) : WifiSetupStep()

    @Parcelize
    data class FactoryResetRequested(val currentStep: WifiSetupStep, val confirmed: Boolean) :
        WifiSetupStep() {
        /**
         * Calling factoryResetBridge() on a pending request returns the interrupted step instead
         * of nesting it in another FactoryResetBridge.
         */
        override fun factoryResetBridge(): WifiSetupStep {
            return currentStep
        }

        /**
         * copy keeps currentStep, so FactoryResetRequested(step, false) becomes
         * FactoryResetRequested(step, true).
         */
        fun confirm(): WifiSetupStep = copy(confirmed = true)
    }

    @Parcelize
    object SetResultFinished : WifiSetupStep()

    @Parcelize
    data class CancellationRequested(
        val currentStep: WifiSetupStep,
        val confirmed: Boolean,
        val fromTestSignal: Boolean = false,
        val testSignalStatus: TestSignalStatus? = null
    ) : WifiSetupStep() {
        /**
         * cancel() on an open cancellation request unwraps to currentStep instead of returning
         * Cancel(this).
         */
        override fun cancel(): WifiSetupStep {
            return currentStep
        }

        fun confirm(): WifiSetupStep = copy(confirmed = true)
    }
    @Parcelize
    class TestSignalCancel(val step: WifiSetupStep) : WifiSetupStep()

    @Parcelize
    data class TestSignalStrength(val connectedDevice: ConnectedDevice, val error: Int? = null) :
        WifiSetupStep()

    @Parcelize
    data class CheckPermissions(
        val connectedDevice: ConnectedDevice,
        var action: CheckPermissionAction?,
        val isEmbedded: Boolean
    ) : WifiSetupStep()

    @Parcelize
    data class GetCredentials(
        val connectedDevice: ConnectedDevice,
        val networkSSID: String? = null,
        val password: String? = null,
        val error: GetCredentialsError? = null
    ) : WifiSetupStep()

    @Parcelize
    data class SendCredential(
        val connectedDevice: ConnectedDevice,
        val networkSSID: String,
        val password: String?,
        val deviceInfo: DeviceInfo? = null,
        val error: Int? = null
    ) : WifiSetupStep()

    @Parcelize
    data class AwaitDeviceOnline(
        val connectedDevice: ConnectedDevice,
        var action: AwaitDeviceOnlineAction?,
        var allowRetrySetupVenusBridge: Boolean = false
    ) : WifiSetupStep()

    @Parcelize
    data class ErrorState(
        val connectedDevice: ConnectedDevice,
        val error: WifiConfigurationError,
        val ssid: String?,
        val action: ErrorStateAction?
    ) : WifiSetupStep()

    /**
     * Wraps this step in Cancel so the wrapper remembers which step was left; only
     * CancellationRequested overrides this.
     */
    open fun cancel(): WifiSetupStep {
        return Cancel(this)
    }

    open fun factoryResetBridge(): WifiSetupStep {
        return FactoryResetBridge(this)
    }

    /**
     * No subclass overrides this, so calling it on a TestSignalCancel wraps it again.
     */
    open fun testSignalCancel(): WifiSetupStep {
        return TestSignalCancel(this)
    }
}

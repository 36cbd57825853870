/*
 * Models each step or outcome of a bridge setup flow as a Parcelable sealed hierarchy, so a step
 * can be stored in a Bundle and matched exhaustively with when. Most steps carry the
 * BridgeSetupType, and nullable fields stay null when no error, action or url applies.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class BridgeSetupStep : Parcelable {

    @Parcelize
    data class BridgeSetupIntro(
        val bridgeSetupType: BridgeSetupType
    ) : BridgeSetupStep()

    @Parcelize
    data class BridgeSetupProvision(
        val bridgeSetupType: BridgeSetupType
    ) : BridgeSetupStep()

    @Parcelize
    data class BridgeSetupScanDevices(
        val bridgeSetupType: BridgeSetupType,
        val errorType: BridgeErrorType?
    ) : BridgeSetupStep()

    @Parcelize
    data class BridgeSetupChooseLock(
        val bridgeSetupType: BridgeSetupType,
        val errorType: BridgeErrorType?
    ) : BridgeSetupStep()

    @Parcelize
    data class BridgeSetupRegister(
        val bridgeSetupType: BridgeSetupType,
        val errorType: BridgeErrorType?
    ) : BridgeSetupStep()

    /**
     * Unlike OpenLink, both action and url may be null here.
     */
    @Parcelize
    data class BridgeSetupInstallInstruction(
        val bridgeSetupType: BridgeSetupType,
        val action: InstallInstructionAction?,
        val url: String?
    ) : BridgeSetupStep()

    @Parcelize
    data class BridgeBluetoothTestSignal(
        val bridgeSetupType: BridgeSetupType
    ) : BridgeSetupStep()

    /**
     * Carries no data, so one instance serves every use; Canceled below is a separate object, and
     * each compares equal only to itself.
     */
    @Parcelize
    object Cancel : BridgeSetupStep()

    @Parcelize
    data class NoDeviceMultiDeviceBridgeGetHelp(
        val bridgeSetupType: BridgeSetupType
    ) : BridgeSetupStep()

    @Parcelize
    data class OpenLink(
        val bridgeSetupType: BridgeSetupType,
        val url: String
    ) : BridgeSetupStep()

    @Parcelize
    data class Finish(
        val bridgeSetupType: BridgeSetupType
    ) : BridgeSetupStep()

    @Parcelize
    data class ErrorState(
        val bridgeSetupType: BridgeSetupType,
        val error: BridgeErrorType,
        val action: BridgeErrorAction?
    ) : BridgeSetupStep()

    @Parcelize
    data class CheckPermission(
        val bridgeSetupType: BridgeSetupType,
        val action: CheckPermissionAction?,
        val isEmbedded: Boolean
    ) : BridgeSetupStep()

    @Parcelize
    object Canceled : BridgeSetupStep()

    /**
     * Holds the step that was current when cancellation was asked for, plus whether the
     * cancellation is confirmed.
     */
    @Parcelize
    data class CancellationRequested(
        val currentStep: BridgeSetupStep,
        val confirmed: Boolean
    ) : BridgeSetupStep() {
        /**
         * copy keeps currentStep and leaves this instance unchanged, so calling confirm twice
         * yields equal values.
         */
        fun confirm(): BridgeSetupStep {
            return this.copy(confirmed = true)
        }
    }

}

/*
 * Defines the closed set of states for a lock's remote factory reset flow, each made Parcelable by
 * @Parcelize so it can be stored in a Bundle. States that offer the user a choice pair a serial
 * number with a mutable, nullable action field typed by its own enum. The other states carry fixed
 * data (ids or a status response) or are data-less singletons.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.android.parcel.Parcelize

sealed class RemoteFactoryResetStates : Parcelable {

    @Parcelize
    @StabilityInferred(parameters = 0)
    data class VerifySerialNumber(var serialNumber: String?) : RemoteFactoryResetStates()

    @StabilityInferred(parameters = 1)
    @Parcelize
    object UserTriedToQuit : RemoteFactoryResetStates()

    @StabilityInferred(parameters = 0)
    @Parcelize
    class CurrentUserOwnerOfLock(
        val serialNumber: String,
        var action: CurrentUserOwnerOfLockAction?
    ) : RemoteFactoryResetStates()

    enum class CurrentUserOwnerOfLockAction {
        TAKE_ME_TO_LOCK
    }

    @StabilityInferred(parameters = 0)
    @Parcelize
    class SendResetRequest(
        val serialNumber: String,
        var action: SendResetRequestAction?,
    ) : RemoteFactoryResetStates()

    enum class SendResetRequestAction {
        SEND_REQUEST
    }

    @StabilityInferred(parameters = 0)
    @Parcelize
    class SerialNumberNotMatched(
        val serialNumber: String,
        var action: SerialNumberNotMatchedActions?
    ) : RemoteFactoryResetStates()

    enum class SerialNumberNotMatchedActions {
        RESTART_SETUP, REENTER_SN
    }

    /**
     * All fields are read-only, unlike the states with an action.
     */
    @StabilityInferred(parameters = 1)
    @Parcelize
    class TakeUserToLock(
        val serialNumber: String,
        val houseId: String,
        val lockId: String
    ) : RemoteFactoryResetStates()

    @StabilityInferred(parameters = 1)
    @Parcelize
    object GeneralErrorHandler : RemoteFactoryResetStates()

    @StabilityInferred(parameters = 1)
    @Parcelize
    class FactoryResetStatus(
        val factoryResetStatus: FactoryResetStatusResponse
    ) : RemoteFactoryResetStates()

    @StabilityInferred(parameters = 1)
    @Parcelize
    object FinishAndRestartSetup : RemoteFactoryResetStates()
}

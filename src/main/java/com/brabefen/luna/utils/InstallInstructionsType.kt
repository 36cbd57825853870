/*
 * Lists the kinds of install and registration instructions. The enum is Parcelable, so a value can
 * be placed in a Bundle or Intent extra.
 */
package com.brabefen.luna.utils

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class InstallInstructionsType : Parcelable {
    LockInstallInstructions,
    UnityModuleInstallInstructions,
    DoorSenseInstallInstructions,
    UnityModuleRegistrationInstructions,
    UnityModuleRegistrationConfirmation,
    UnrecognizedDeviceInstallInstructions,
    MatrixModuleInstallInstructions,
    DpsTiltInstallInstructions,
    DpsMagnetInstallInstructions
}

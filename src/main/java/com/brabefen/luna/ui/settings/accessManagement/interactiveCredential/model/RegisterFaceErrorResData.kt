/*
 * Supplies Android string resource IDs for registration error messages, with one implementation
 * per credential kind, so callers read the same three properties whatever the kind.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R

/**
 * Each property holds an R.string ID rather than text, so it must be resolved through a Context or
 * stringResource before it is shown.
 */
interface RegisterFaceErrorResData {
    val bluetoothDisabledErrorMsg: Int
    val networkErrorMsg: Int
    val generalErrorMsg: Int

    @StabilityInferred(parameters = 1)
    data class Face(
        override val bluetoothDisabledErrorMsg: Int = R.string.face_register_bluetooth_disabled_error,
        override val networkErrorMsg: Int = R.string.face_register_network_error,
        override val generalErrorMsg: Int = R.string.face_register_error_message
    ) : RegisterFaceErrorResData

    @StabilityInferred(parameters = 1)
    data class Palm(
        override val bluetoothDisabledErrorMsg: Int = R.string.palm_register_bluetooth_disabled_error,
        override val networkErrorMsg: Int = R.string.palm_register_network_error,
        override val generalErrorMsg: Int = R.string.palm_register_error_message
    ) : RegisterFaceErrorResData

    /**
     * All three messages fall back to one shared generic string, so the error categories read the
     * same here.
     */
    @StabilityInferred(parameters = 1)
    data class Unknown(
        override val bluetoothDisabledErrorMsg: Int = R.string.unknown,
        override val networkErrorMsg: Int = R.string.unknown,
        override val generalErrorMsg: Int = R.string.unknown,
    ) : RegisterFaceErrorResData
}

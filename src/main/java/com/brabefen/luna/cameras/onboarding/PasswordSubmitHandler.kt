/*
 * Stores the entered password in shared state, then starts camera setup with the pairing code from
 * the current Wi-Fi configuration and that password.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.runtime.MutableState
import pairing.PairingInfo

class PasswordSubmitHandler(private val model: CameraOnboardViewModel, private val passwordState: MutableState<String>, private val wifiConfig: MutableState<PairingInfo>) {

    operator fun invoke(passKey: String) {
        passwordState.value = passKey
        model.setupCamera(wifiConfig.value.getPairingCode(), passwordState.value)
    }
}

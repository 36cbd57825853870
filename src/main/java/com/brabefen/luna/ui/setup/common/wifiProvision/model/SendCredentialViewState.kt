/*
 * The view states for the credential-sending screen, with no failure case.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice

sealed class SendCredentialViewState {
    object VenusModel : SendCredentialViewState()

    object DoorbellModel : SendCredentialViewState()

    data class LockModel(val imageUrl: String?, val backgroundImage: String?) : SendCredentialViewState()

    data class CredentialSentSuccessfully(val connectedDevice: ConnectedDevice) : SendCredentialViewState()
}

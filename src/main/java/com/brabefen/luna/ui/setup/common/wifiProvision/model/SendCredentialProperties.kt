/*
 * The states the credential-sending step can be in: a model per device kind, then success or
 * failure.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode

/**
 * Only the failure case carries a ConnectionProvisioningErrorCode.
 */
sealed class SendCredentialProperties {
    object VenusModel : SendCredentialProperties()

    object DoorbellModel : SendCredentialProperties()

    data class LockModel(val imageUrl: String?, val backgroundImage: String?) : SendCredentialProperties()

    data class CredentialSentSuccessfully(val deviceInfo: DeviceInfo) : SendCredentialProperties()

    data class CredentialSentFailure(val deviceInfo: DeviceInfo, val error: ConnectionProvisioningErrorCode) : SendCredentialProperties()
}

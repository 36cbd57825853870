/*
 * Provisioning outcome: the backend's lock info on success, or an error code from validation,
 * scanning or the server.
 */
package com.quabevan.provisioning

import com.quabevan.model.data.LockInfoResponse

sealed class ProvisioningManagerResult {
    data class Success(
        val lockInfoResponse: LockInfoResponse
    ): ProvisioningManagerResult()
    data class Failure(val errorCode: ProvisionScannerErrorCode): ProvisioningManagerResult()
}

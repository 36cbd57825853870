/*
 * Scan outcome: the available lock IDs, or an error code the manager returns unchanged.
 */
package com.quabevan.provisioning

sealed class ProvisioningScannerResult {
    data class Success(val availableLockIds: List<String>): ProvisioningScannerResult()
    data class Failure(val errorCode: ProvisionScannerErrorCode): ProvisioningScannerResult()
}

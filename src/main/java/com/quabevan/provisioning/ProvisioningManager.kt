package com.quabevan.provisioning

import com.quabevan.BrabeFen
import com.quabevan.model.data.AddLockToHouseParams
import com.quabevan.model.data.LockInfoResponse
import com.quabevan.network.AuResult

// This class wrap around the provisioning scanner, also implement the logic for upstream communication with the
// backend.
class ProvisioningManager(@JvmField val lockProvisioningScanner: LockProvisioningScanner){

    /**
     * This endpoint allow device be added to a house.
     *
     * @param houseId id of the house the lock is added to.
     * @param withSerialNumber serial number of the lock.
     * @param availableLockIds a list of valid lock IDs, as determined by the provisioning scanner.
     * @param deviceName the name of the lock.
     * @return an object which wraps around the [LockInfoResponse] class or the Exception.
     */
    suspend fun addLockToHouse(houseId: String, withSerialNumber: String,
                                      availableLockIds: List<String>,
                                      deviceName: String): AuResult<LockInfoResponse> {
        // Any backend failure is replaced by a fixed "add lock to house error", so the original
        // error does not reach callers.
        return when (val result = BrabeFen.remoteRepo.addLockToHouse(AddLockToHouseParams(houseId, withSerialNumber,
                availableLockIds, deviceName))) {
            is AuResult.Success -> AuResult.Success(result.value)
            is AuResult.Failure -> AuResult.Failure(Error("add lock to house error"))
        }
    }

    /**
     * Turns the backend result into a ProvisioningManagerResult so callers handle scan and server
     * errors through one type.
     */
    suspend fun addLockAndReport(houseId: String, withSerialNumber: String,
                                       availableLockIds: List<String>,
                                       deviceName: String): ProvisioningManagerResult {
        // Every failure from addLockToHouse becomes SERVER_ERROR, whatever the cause.
        return when (val result = addLockToHouse(houseId, withSerialNumber,
            availableLockIds, deviceName)) {
            is AuResult.Success -> ProvisioningManagerResult.Success(result.value)
            is AuResult.Failure -> ProvisioningManagerResult.Failure(ProvisionScannerErrorCode.SERVER_ERROR)
        }
    }

    suspend fun provisionDevice(withSerialNumber: String, deviceName: String,
                                      houseId: String): ProvisioningManagerResult {
        // An empty serial fails with ILLEGAL_PARAMETERS before any scan or backend call.
        if(withSerialNumber.isEmpty()) return ProvisioningManagerResult.Failure(ProvisionScannerErrorCode.ILLEGAL_PARAMETERS)
        val scanResult = lockProvisioningScanner.scanForDevice(withSerialNumber)
        // A scan failure returns the scanner's own error code, and the backend is never called.
        val availableLockIds = when(scanResult) {
            is ProvisioningScannerResult.Success -> scanResult.availableLockIds
            is ProvisioningScannerResult.Failure -> return ProvisioningManagerResult.Failure(scanResult.errorCode)
            null -> return ProvisioningManagerResult.Failure(ProvisionScannerErrorCode.NO_DEVICES_FOUND)
        }

        // The lock IDs are passed on unchecked, even if the list is empty.
        return addLockAndReport(houseId, withSerialNumber, availableLockIds, deviceName)
    }
}

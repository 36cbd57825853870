/*
 * Finds nearby locks over Bluetooth and, given a serial number, asks the server whether that
 * serial matches one of the advertised lock IDs. scanAllNearbyDevices turns the callback-driven
 * Bluetooth manager scan into a suspending call, which ScanFinishedContinuationCallback resumes.
 * scanNearbyLockIds reduces those results to lock IDs. matchLockForSerial sends the IDs with the
 * serial to the remote repository, and resolveMatchResult maps the response flags to either a
 * success carrying the IDs or a ProvisionScannerErrorCode failure. The class keeps no state
 * between calls.
 */
package com.quabevan.provisioning

import android.util.Log
import com.quabevan.BrabeFen
import com.quabevan.ble.BrabeFenScanResult
import com.quabevan.ble.ScanFinishedCallback
import com.quabevan.ble2.BrabeFenBluetoothManager
import com.quabevan.ble2.ScanOptions
import com.quabevan.network.AuResult
import com.quabevan.network.model.provisoning.AdvertisingLockIdsMatchResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.SortedSet

class LockProvisioningScanner {

    // returns the serial number's match result if there is one, otherwise the plain scan result
    internal suspend fun scanForDevice(serialNumber: String? = null): ProvisioningScannerResult? {
        // Any non-null result from the serial match, failures included, is returned as is; only a
        // null result falls through to a fresh plain scan.
        if (serialNumber != null) {
            val matchResult = matchLockForSerial(serialNumber)
            if (matchResult != null) return matchResult
        }

        return scanNearbyLockIds()
    }

    // scans and tries to confirm a lock with a specific serialNumber
    private suspend fun matchLockForSerial(serialNumber: String): ProvisioningScannerResult? {


        // A failed scan and an empty scan both become NO_DEVICES_FOUND here, so the server is only
        // asked when there is at least one lock ID.
        val nearbyLockIds = when (val result = scanNearbyLockIds()) {
            is ProvisioningScannerResult.Success -> result.availableLockIds

            else -> return ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.NO_DEVICES_FOUND)
        }

        // Any server failure maps to SERVER_ERROR, and the error carried inside it is not passed
        // on.
        return when (val result = BrabeFen.remoteRepo.advertisingLockIdsMatch(serialNumber, nearbyLockIds)) {
            is AuResult.Success -> {
                resolveMatchResult(nearbyLockIds, result.value)
            }
            is AuResult.Failure -> ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.SERVER_ERROR)
        }
    }

    fun resolveMatchResult(
        nearbyLockIds: List<String>,
        response: AdvertisingLockIdsMatchResponse
    ): ProvisioningScannerResult? {
        // The flags are checked in the order matched, registered, isOwner. With matched=true and
        // registered=false the result is Success with every nearby ID, not just the matched one;
        // with matched=false the result is NO_DEVICES_FOUND whatever the other two flags say.
        return if (response.matched) {
            // matched and registered to an account - check if user is owner
            if (response.registered) {
                failureForProvisionedLock(response.isOwner)
            } else {
                ProvisioningScannerResult.Success(nearbyLockIds)
            }
        } else {
            ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.NO_DEVICES_FOUND)
        }
    }

    fun failureForProvisionedLock(isOwner: Boolean): ProvisioningScannerResult {
        return if (isOwner) {
            // this device is already provisioned to the current user
            ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.DEVICE_PROVISIONED_TO_USER)
        } else {
            // this device is already provisioned to an account the user does not own
            ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.DEVICE_ALREADY_PROVISIONED)
        }
    }

    private suspend fun scanNearbyLockIds(): ProvisioningScannerResult {
        return when (val result = scanAllNearbyDevices()) {
            is AuResult.Success -> {
                Log.i(TAG, "scan all nearby devices successfully, found ${result.value.size} locks")
                // The IDs keep the iteration order of the scan result set.
                val foundLockIds = mutableListOf<String>()
                for (scanResult in result.value) {
                    foundLockIds.add(scanResult.lockId)
                }

                if (foundLockIds.isNotEmpty()) {
                    ProvisioningScannerResult.Success(foundLockIds)
                } else {
                    ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.NO_DEVICES_FOUND)
                }
            }
            is AuResult.Failure -> ProvisioningScannerResult.Failure(ProvisionScannerErrorCode.NO_DEVICES_FOUND)
        }
    }


    suspend fun scanAllNearbyDevices(): AuResult<Set<BrabeFenScanResult>> {
        // Suspends until onScanFinished resumes it or the coroutine is cancelled; no timeout is
        // applied here.
        return suspendCancellableCoroutine { continuation ->
            BrabeFenBluetoothManager.getInstance().cancelScan()
            BrabeFenBluetoothManager.getInstance().scanForDevices(
                ScanOptions.AllLocks(ScanFinishedContinuationCallback(continuation))
            )
        }
    }

    companion object {
        private val TAG = LockProvisioningScanner::class.java.simpleName
    }
    class ScanFinishedContinuationCallback(
        private val continuation: CancellableContinuation<AuResult<Set<BrabeFenScanResult>>>
    ) : ScanFinishedCallback {
        /**
         * The results arrive wrapped in Success; if the coroutine was already cancelled, the value
         * is dropped and the lambda is called with the cancellation cause instead.
         */
        override fun onScanFinished(results: SortedSet<BrabeFenScanResult>) {
            continuation.resume(AuResult.Success(results)) { throwable ->
                AuResult.Failure(Error("scan for device error: $throwable"))
            }
        }
    }
}

/*
 * Checks in the background whether the user has left home, for auto-unlock locations whose last
 * recorded action is "cameHome". doWork narrows that set through four filters in turn: the
 * location is not matched by the connected home Wi-Fi, is not the currently connected BLE lock,
 * has no home network in a Wi-Fi scan, and is not seen in a BLE scan. If any stage leaves nothing,
 * the worker enqueues a fresh run with both counters at zero and returns failure. Otherwise it
 * starts AutoUnlockForegroundService up to five times while the outside count stays the same. The
 * attempt and count travel to the next run, 60 seconds later, through the input Data built in
 * start.
 */
package com.brabefen.luna.autounlock

import android.content.Context
import android.net.wifi.SupplicantState
import androidx.annotation.VisibleForTesting
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.BrabeFenScanResult
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.database.DeviceNetwork
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.RxWifiManager
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.SortedSet
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class AULeftHouseWorker(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        AULeftHouseWorker.LOGGER.debug("checking left house")
        // Only locations marked "cameHome" are candidates for a left-house transition; every other
        // auto-unlock location is ignored.
        val locations = DeviceLocation.getAllAutoUnlockEnabled().filter { it.previousAction == "cameHome" }.toSet()
        // With no candidates the worker returns success without enqueueing again, which ends the
        // 60-second loop until start is called from elsewhere.
        if (locations.isEmpty()) return Result.success()

        // Each filter returns the subset that still looks outside, so the result can only shrink.
        // An empty result means every candidate still appears to be at home.
        val zoneChecked = filterOutOfConnectedWifiHome(locations)
        // restartAndFail with its default arguments passes zero for both counters, so the next run
        // that finds devices outside starts its attempts from the beginning.
        if (zoneChecked.isEmpty()) return restartAndFail()

        val bleConnectedChecked = filterOutOfConnectedBLE(zoneChecked)
        if (bleConnectedChecked.isEmpty()) return restartAndFail()

        val outWiFi = filterOutOfWifiRange(bleConnectedChecked)
        if (outWiFi.isEmpty()) return restartAndFail()

        val outBLE = filterOutOfBleRange(outWiFi)
        if (outBLE.isEmpty()) return restartAndFail()

        // Code for resetting attempts
        var attempt = inputData.getInt(PARAM_ATTEMPT_START_AU, 0)
        var numberOfDeviceOutside = inputData.getInt(PARAM_NUMBER_DEVICE_OUTSIDE, 0)
        // The attempt count is tied to how many devices are outside. For example, if the previous
        // run passed count 2 and attempt 3, and now 3 locations are outside, the count becomes 3
        // and attempt becomes 0, allowing five more service starts.
        if (numberOfDeviceOutside != outBLE.size) {
            numberOfDeviceOutside = outBLE.size
            attempt = 0
            AULeftHouseWorker.LOGGER.debug("reset attempt")
        }

        //start AU and stop this
        if (attempt < 5) {
            // The attempt is increased before it is handed on, so incoming values 0 through 4 give
            // five starts. From 5 on, each run only logs the analytics event, and it logs it again
            // on every later run while the count stays the same.
            attempt++
            AutoUnlockForegroundService.init(context, "com.brabefen.luna.au.service.LEFT_WORKER", "")
            AULeftHouseWorker.LOGGER.debug("start AutoUnlockForegroundService in attempt $attempt")
        } else {
            AULeftHouseWorker.LOGGER.debug("stop starting AutoUnlockForegroundService after attempt $attempt")
            val event = LunaEventV2(AULeftHouseWorker.AU_EVENT_V2)
            event.putCustomAttribute("Stop_Starting_AU", "can not update to LEFT HOUSE")
            event.logThis()
        }
        // The updated counters are passed to the next run even after a service start, so checking
        // continues until no location is left in "cameHome".
        return restartAndFail(attempt, numberOfDeviceOutside)
    }

    /**
     * Suspends until the scan callback reports, then keeps the locations whose deviceID matches no
     * scanned lockId. A null result or a thrown exception returns the whole input set. The
     * firstTimeCalled flag and the isActive check make sure the continuation is resumed at most
     * once, even if the callback fires again.
     */
    private suspend fun filterOutOfBleRange(locations: Set<DeviceLocation>): Set<DeviceLocation> = suspendCancellableCoroutine { continuation ->
        var firstTimeCalled = false
        try {
            BrabeFenBluetoothManager.getInstance().scanForDevices(BrabeFenBluetoothManager.ScanOptions.AllLocks(object : BrabeFenBluetoothManager.ScanFinishedCallback {
                override fun onScanFinished(scanResults: SortedSet<BrabeFenScanResult>?) {
                    val resultList = mutableSetOf<DeviceLocation>()
                    if (scanResults != null) {
                        for (location in locations) {
                            var isFound = false
                            if (scanResults.isNotEmpty()) {
                                for (scanResult in scanResults) {
                                    if (scanResult.lockId == location.deviceID) {
                                        isFound = true
                                        break
                                    }
                                }
                            }
                            if (!isFound) { // Add to list only if device location doesn't match any scan result
                                resultList.add(location)
                            }
                        }
                        // This guard stops a second callback, or a resume after cancellation, from
                        // resuming the continuation again.
                        if (!firstTimeCalled && continuation.isActive) {
                            firstTimeCalled = true
                            continuation.resume(resultList)
                        }
                    } else { // scan result is null, return each location being checked
                        if (!firstTimeCalled && continuation.isActive) {
                            firstTimeCalled = true
                            continuation.resume(locations)
                        }
                    }

                }
            })
            )
        } catch (e: Exception) {
            AULeftHouseWorker.LOGGER.error("Error filterOutOfBleRange", e)
            // An unexpected error occurred so assume that all locations are out of BLE range
            if (!firstTimeCalled && continuation.isActive) {
                firstTimeCalled = true
                continuation.resume(locations)
            }
        }
    }

    /**
     * Removes only the location whose deviceID equals the lockId of the current weak connection.
     * When there is no connection, the safe calls give null, nothing matches, and every location
     * is kept.
     */
    private fun filterOutOfConnectedBLE(locations: Set<DeviceLocation>): Set<DeviceLocation> {
        try {
            val outBle = locations.filterNot { location ->
                BrabeFenBluetoothManager.getInstance().weakConnection?.lockInfo?.lockId == location.deviceID
            }.toSet()
            return outBle
        } catch (e: Exception) {
            AULeftHouseWorker.LOGGER.error("Error filterOutOfConnectedBLE", e)
            // An unexpected error occurred so assume that all locations are out of BLE range
            return locations
        }
    }

    /**
     * Home Wi-Fi is compared only when a network is fully associated, meaning networkId is not -1
     * and the supplicant state is COMPLETED. In any other state, or on error, every location
     * counts as outside.
     */
    private fun filterOutOfConnectedWifiHome(locations: Set<DeviceLocation>): Set<DeviceLocation> {
        val outZone = mutableSetOf<DeviceLocation>()
        try {
            val wifiInfo = RxWifiManager.getCurrentNetwork(context).blockingGet()
            if (wifiInfo.networkId != -1 && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                for (location in locations) {
                    // This merge runs for each location before that location's stored networks are
                    // read for the match below.
                    AuAux.mergeSingleDeviceNetwork(location, wifiInfo)
                    // set it true only if device wifi home match any of wifi network currently connected
                    val isMatched = DeviceNetwork.getNetworks(location.deviceID).any { network ->
                        isUnderHomeWifi(
                            network,
                            wifiInfo.ssid,
                            wifiInfo.bssid
                        )
                    }
                    if (!isMatched) {
                        outZone.add(location)
                    }
                }
                return outZone
            } else {
                // No connected wifi network, return each location being checked
                return locations
            }
        } catch (e: Exception) {
            AULeftHouseWorker.LOGGER.error("Error filterOutOfConnectedWifiHome", e)
            // An unexpected error occurred so assume that all locations are out of the zone range
            return locations
        }
    }

    private fun filterOutOfWifiRange(locations: Set<DeviceLocation>): Set<DeviceLocation> {
        val outWiFi = mutableSetOf<DeviceLocation>()
        try {
            // blockingGet waits at most 5 seconds for the scan. On a timeout it throws, and the
            // catch block then treats every location as out of Wi-Fi range.
            val wifiScanned = RxWifiManager.scanNetworks(context).timeout(5, TimeUnit.SECONDS).blockingGet()
            for (location in locations) {
                // set it true only if device wifi home match any of wifi network currently scanned
                val isMatched = wifiScanned.any { wifi ->
                    DeviceNetwork.getNetworks(location.deviceID).any { network ->
                        isUnderHomeWifi(
                            network,
                            wifi.SSID,
                            wifi.BSSID
                        )
                    }
                }
                if (!isMatched) {
                    outWiFi.add(location)
                }
            }
            return outWiFi
        } catch (e: Exception) {
            AULeftHouseWorker.LOGGER.error("Error filterOutOfWifiRange", e)
            // An unexpected error occurred so assume that all locations are out of wifi range
            return locations
        }
    }

    /**
     * Enqueues the next check with REPLACE, so it takes the place of whatever work is held under
     * the same unique name, then reports failure for this run.
     */
    private fun restartAndFail(attemptStartAU: Int = 0, numberOfDeviceOutSide: Int = 0): Result {
        AULeftHouseWorker.start(context, attemptStartAU, numberOfDeviceOutSide, shouldRestart = true)
        return Result.failure()
    }

    // Public hotspots are matched by BSSID, any other network by its unquoted SSID
    @VisibleForTesting
    fun isUnderHomeWifi(deviceNetwork: DeviceNetwork, targetSSID: String?, targetBSSID: String?): Boolean {
        // The two listed hotspot SSIDs are checked only by BSSID, while the SSID comparison
        // applies to every other network. A null target SSID is compared as
        // "".
        return if (listOf("xfinitywifi", "TWCWiFi").contains(deviceNetwork.ssid)) deviceNetwork.mac == targetBSSID else
                BrabeFenUtils.PATTERN_QUOTE.matcher(targetSSID ?: "").replaceAll("") == deviceNetwork.ssid
    }

    companion object {
        private val TAG = AULeftHouseWorker::class.java.simpleName
        private val LOGGER: Logger = LoggerFactory.getLogger(TAG)

        /**
         * These input Data keys carry the attempt count and the outside-device count from one run
         * to the next.
         */
        private const val PARAM_ATTEMPT_START_AU = "PARAM_ATTEMPT_START_AU"
        private const val PARAM_NUMBER_DEVICE_OUTSIDE = "PARAM_NUMBER_DEVICE_OUTSIDE"

        /**
         * This is the analytics event name used when the worker gives up starting the service.
         */
        const val AU_EVENT_V2 = "AutoUnlockV2"

        /**
         * Schedules a one-off run after 60 seconds under the unique name TAG. By default KEEP
         * leaves an already pending check as it is, while shouldRestart = true replaces it with
         * one carrying the new counters.
         */
        fun start(context: Context, attemptStartAU: Int = 0, numberOfDeviceOutSide: Int = 0, shouldRestart: Boolean = false) {
            val param = Data.Builder()
                .putInt(PARAM_ATTEMPT_START_AU, attemptStartAU)
                .putInt(PARAM_NUMBER_DEVICE_OUTSIDE, numberOfDeviceOutSide)
                .build()
            val worker = OneTimeWorkRequest.Builder(AULeftHouseWorker::class.java)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .setInputData(param)
                .addTag(TAG)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, if (shouldRestart) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, worker)
            AULeftHouseWorker.LOGGER.debug("start checking with attemptStartAU: $attemptStartAU - numberOfDeviceOutSide: $numberOfDeviceOutSide")
        }
    }

}

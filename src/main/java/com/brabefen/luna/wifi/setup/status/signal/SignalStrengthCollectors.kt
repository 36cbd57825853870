/*
 * Measures a lock's signal by sending STATUS commands through the API client and averaging the
 * RSSI readings into quality objects keyed by connection type. Each sealed subclass blocks its
 * caller with runBlocking and retries failed readings with a delay between attempts. Cancellation
 * and interruption are rethrown rather than retried. When no reading arrives, checkResults turns
 * the empty pool into an error result. Otherwise toResult wraps the averaged WifiSignalStatus,
 * plus BleSignalStatus for Venus, in a success result.
 */
package com.brabefen.luna.wifi.setup.status.signal

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.ThrownOperationResult
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

sealed class SignalStrengthCollectors : ISignalStrengthCollector {
    companion object {
        /**
         * Shared logger named after VenusSignalStrengthCollector. Venus code and the debug line in
         * checkResults use it, while Titan's own companion logger shadows it inside that class.
         */
        val log = LoggerFactory.getLogger(VenusSignalStrengthCollector::class.java.simpleName)
    }

    // region Class: VenusSignalStrengthCollector
    class VenusSignalStrengthCollector(
        private val mApi: BrabeFenAPIClientWrapper,
        private val mLock: Lock,
        private val mAttempts: Int = 4,
        private val mRequestedPoolSize: Int = 3,
        private val mMinimumPoolSize: Int = 2,
        private val mIntervalDelayMs: Long = 5000L
    ) : SignalStrengthCollectors() {

        /**
         * Blocks the calling thread until one reading succeeds or every attempt has failed.
         */
        override fun collect(): ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>> {
            return runBlocking {
                // obtain signal strength
                val wifi = ArrayList<Int>(mRequestedPoolSize)
                // Both lists grow together, one entry each per successful response. Because the
                // loop stops at the first success, the requested pool size only sets the initial
                // capacity.
                val ble = ArrayList<Int>(mRequestedPoolSize)

                var count = 0
                // Last exception caught by the retry loop; it is logged only if no reading was
                // collected.
                var errorDoInner: Exception? = null

                // a single status request; fails when neither signal was collected so far
                suspend fun measure() {
                    val remoteResponse = mApi.sendRemoteCommandSync(mLock, Bridge.BridgeOperation.STATUS, false, true)

                    // An error response is only logged here; the retry loop handles the failure.
                    if (remoteResponse["error"] != null) {
                        log.warn("Failed signal test, $remoteResponse")
                    } else {
                        // Parses both RSSI values out of a response that carries no error member.
                        val status = RemoteLockStatus(mLock.id, remoteResponse)
                        log.info("Signal(wifi=${status.wifiRSSI}, ble=${status.bleRSSI})")

                        wifi.add(status.wifiRSSI)
                        ble.add(status.bleRSSI)
                    }

                    // Both lists are empty only when every response so far failed. Throwing lets
                    // the retry loop count this as a failed attempt.
                    if (wifi.isEmpty() && ble.isEmpty()) {
                        log.error("BLE and WiFi signal check not successful")
                        throw IllegalStateException("Failed signal test")
                    }
                }

                // without attempts the request runs once and its failure is not caught
                if (mAttempts < 1) {
                    measure()
                }

                // count rises only on failure, and a success leaves the loop at once, so at most
                // one reading is pooled.
                while (count < mAttempts) {
                    try {
                        measure()
                        // break out regardless we see data before wifi-pool or collected all attempts
                        break
                    } catch (ex: CancellationException) {
                        // CancellationException is an IllegalStateException, so it must be caught
                        // before the generic handler. Rethrowing it and InterruptedException stops
                        // retrying on cancel or interrupt.
                        throw ex
                    } catch (ex: InterruptedException) {
                        throw ex
                    } catch (ex: Exception) {
                        errorDoInner = ex
                        KTLOG.warn("Execution Failed", ex)
                        // The pre-increment counts the failure, and no delay follows the final
                        // attempt. With the defaults, four failures wait three times, about 15 s
                        // in total.
                        if (++count < mAttempts && mIntervalDelayMs > 0) {
                            delay(mIntervalDelayMs)
                        }
                    }
                }

                // short circuit error handling, check for valid execution
                if (wifi.isEmpty() && ble.isEmpty()) {
                    errorDoInner?.run {
                        log.warn("Error while attempting to collect Bridge signals", this)
                    }
                    // wifi is always empty in this branch, so checkResults returns its error
                    // result and the block exits with it.
                    checkResults(log, mMinimumPoolSize, wifi)?.run { return@runBlocking this }
                }

                // Averages of one-element lists are just that reading. For example, wifi [-58]
                // reports -58, graded GOOD.
                toResult(
                    log,
                    ConnectionType.WIFI to WifiSignalStatus(wifi.roundAverageToInt()),
                    ConnectionType.BLE to BleSignalStatus(ble.roundAverageToInt()),
                )
            }
        }
    }
// endregion

    // region Class: TitanSignalStrengthCollector
    class TitanSignalStrengthCollector(
        private val mApi: BrabeFenAPIClientWrapper,
        private val mLock: Lock,
        private val mAttempts: Int = 2,
        private val mRequestedPoolSize: Int = 1,
        private val mMinimumPoolSize: Int = 1,
        private val mIntervalDelayMs: Long = 5000L
    ) : SignalStrengthCollectors() {

        /**
         * Shadows the shared logger so Titan messages carry this class name.
         */
        companion object {
            val log = LoggerFactory.getLogger(TitanSignalStrengthCollector::class.java.simpleName)
        }

        /**
         * Performs one STATUS request and returns the wifi and BLE RSSI as a pair. On failure it
         * returns an error result whose throwable holds the response's error text.
         */
        fun readSignalStrength(): ThrownOperationResult<Pair<Int, Int>> {
            return runBlocking {
                val response = mApi.sendRemoteCommandSync(mLock, Bridge.BridgeOperation.STATUS, false, false)
                if (response.has("error")) {
                    RuntimeException(response.get("error").asString).run {
                        log.error("error: $this")
                        return@runBlocking ThrownOperationResult(this)
                    }
                }

                // Reached only when the response has no error member.
                val status = RemoteLockStatus(mLock.id, response)
                ThrownOperationResult(Pair(status.wifiRSSI, status.bleRSSI))
            }
        }

        /**
         * Unlike the Venus variant, this keeps reading after a success until mRequestedPoolSize
         * readings are pooled or the attempts run out. With pool 3 and 2 attempts, two successes
         * end the loop after one delay, and the two readings are averaged.
         */
        override fun collect(): ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>> {
            return runBlocking {
                // obtain signal strength
                val wifi = ArrayList<Int>(mRequestedPoolSize)

                var count = 0
                var errorDoInner: Exception? = null

                // a single measurement; fails when no wifi signal was collected so far
                fun measure() {
                    // An error result is only logged here; the retry loop handles the failure.
                    val testResult = readSignalStrength()
                    // A failed reading is only logged here. It throws below only if no wifi
                    // reading exists yet, so after a first success, later failures count as
                    // ordinary unfilled attempts.
                    if (testResult.errorCode != null) {
                        testResult.error?.run {
                            log.warn("Failed signal test", this)
                        }
                    }
                    testResult.data?.let { (wifiRSSI, bleRSSI) ->
                        log.info("Signal(wifi=$wifiRSSI, ble=$bleRSSI)")
                        wifi.add(wifiRSSI)
                    }

                    if (wifi.isEmpty()) {
                        throw IllegalStateException("Failed signal test")
                    }
                }

                // without attempts the measurement runs once and its failure is not caught
                if (mAttempts < 1) {
                    measure()
                }

                while (count < mAttempts) {
                    try {
                        measure()

                        // break out once the wifi-pool is filled, otherwise wait for the next attempt
                        if (wifi.size >= mRequestedPoolSize) {
                            // With the defaults (pool 1, 2 attempts), a first success breaks at
                            // once, while a failure followed by a success costs one 5000 ms delay.
                            break
                        } else if (++count < mAttempts && mIntervalDelayMs > 0) {
                            // Successful but unfilled attempts also use up the attempt budget.
                            delay(mIntervalDelayMs)
                        }

                    } catch (ex: CancellationException) {
                        throw ex
                    } catch (ex: InterruptedException) {
                        throw ex
                    } catch (ex: Exception) {
                        errorDoInner = ex
                        KTLOG.warn("Execution Failed", ex)
                        // No delay follows the final attempt.
                        if (++count < mAttempts && mIntervalDelayMs > 0) {
                            delay(mIntervalDelayMs)
                        }
                    }
                }

                // short circuit error handling, check for valid execution
                if (wifi.isEmpty()) {
                    errorDoInner?.run {
                        log.warn("Error while attempting to collect titan signals", this)
                    }
                    // Reached only with an empty pool, so this always returns the error result.
                    checkResults(log, mMinimumPoolSize, wifi)?.run { return@runBlocking this }
                }

                // titans report only the wifi signal
                toResult(log, ConnectionType.WIFI to WifiSignalStatus(wifi.roundAverageToInt()), )
            }
        }
    }
// endregion

    fun checkResults(
        logger: Logger,
        minimumPoolSize: Int,
        statuses: List<Int>
    ): ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>>? {
        // Returns an error result for an empty pool and null otherwise; null tells the caller to
        // carry on. A pool smaller than minimumPoolSize only logs a warning.
        log.debug("pool-size: ${statuses.size}")
        if (statuses.isEmpty()) {
            logger.error("Failed to retrieve a single signal strength result")
            return ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>>(
                IllegalStateException("Failed to retrieve a single signal strength result")
            )
        } else if (statuses.size < minimumPoolSize) {
            // just a warning; the caller reports the average of the pool that was collected
            logger.warn(
                "Failed to retrieve enough signal strength results. But did receive this many: ${statuses.size}"
            )
        }
        return null
    }

    /**
     * Builds a success result from the pairs, logging each entry through the supplied logger.
     */
    fun toResult(
        logger: Logger,
        vararg signalStrengths: Pair<ConnectionType, IConnectionSignalStrength>
    ): ThrownOperationResult<Map<ConnectionType, IConnectionSignalStrength>>  {
        // If a connection type is repeated, toMap keeps the last pair for it.
        val map = signalStrengths.toMap()
        for (entry in map.entries) {
            when(entry.key) {
                ConnectionType.BLE -> logger.info("ble-rssi=$entry")
                ConnectionType.WIFI -> logger.info("wifi-rssi=$entry")
                else -> {}
            }
        }
        return ThrownOperationResult(map)
    }
}

/**
 * Rounds the average to the nearest Int, with ties going toward positive infinity: [-61, -62]
 * averages -61.5 and gives -61. An empty list averages NaN, which roundToInt would reject, so it
 * yields 0 instead.
 */
fun ArrayList<Int>.roundAverageToInt() = average().takeIf { !it.isNaN() }?.roundToInt() ?: 0

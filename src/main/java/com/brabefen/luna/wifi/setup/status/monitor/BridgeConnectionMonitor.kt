package com.brabefen.luna.wifi.setup.status.monitor

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.google.common.base.Stopwatch
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * With the defaults, the lock update waits at most 4 × 2 s between its 5 attempts. Bridge checks
 * could add 29 × 5 s = 145 s of delays, but the 2 min timeout ends a run of false results sooner.
 */
class BridgeConnectionMonitor(
    private val mLockRepository: LockRepository,
    private val mBridgeRepository: BridgeRepository,
    private val mLock: Lock,
    private val mBridge: Bridge,

    private val mLockUpdateMaxAttempts: Int = 5,
    private val mLockUpdateDelayMs: Long = TimeUnit.SECONDS.toMillis(2),

    private val mBridgeConnectionMaxAttempts: Int = 30,
    private val mBridgeConnectionDelayMs: Long = TimeUnit.SECONDS.toMillis(5),

    private val mPingFrequencyMs: Long = TimeUnit.SECONDS.toMillis(5),
    private val mNominalTimeoutMs: Long = TimeUnit.MINUTES.toMillis(2)
) : IConnectionMonitor {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BridgeConnectionMonitor::class.java.simpleName)
    }

    private fun isOnline(result: Bridge?): Boolean {
        if (result == null) {
            return false
        }
        logger.debug("Bridge Firmware is ${result.firmwareVersion}")
        logger.info("Bridge is ${if (result.isOnline) "online" else "offline"}")
        return result.isOnline
    }

    /**
     * A failure is logged and reported as offline.
     */
    private fun unwrapBooleanResult(result: AuResult<Boolean>): Boolean {
        return when (result) {
            is AuResult.Failure -> {
                logger.error("get bridge info error ${result.error}")
                false
            }

            is AuResult.Success -> result.value
        }
    }

    @Throws(InterruptedException::class)
    override fun isConnectedToServer(): Boolean = runBlocking {
        val result: Bridge? = mBridgeRepository.getBridgeByBridgeID(mBridge.id)
        return@runBlocking isOnline(result)
    }


    override fun waitForServerConnection(timeoutOverrideMs: Long): Boolean {
        // Allow caller override, otherwise use the nominal timeout
        val timeout = if (timeoutOverrideMs <= 0) mNominalTimeoutMs else timeoutOverrideMs
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker)

        val result = runBlocking {
            awaitServerConnection(stopwatch, timeout)
        }

        stopwatch.stop()
        logger.debug("Finished in ${stopwatch.elapsed(TimeUnit.MILLISECONDS)}ms")

        return result
    }

    private suspend fun awaitServerConnection(stopwatch: Stopwatch, timeout: Long): Boolean {
        // One stopwatch spans both phases, so the timeout covers the lock update and the bridge
        // checks together.
        stopwatch.start()
        var exception: Throwable? = null

        // With fewer than one attempt configured, the call is made once and any exception reaches
        // the caller.
        val updateResult = if (mLockUpdateMaxAttempts < 1) {
            // Just do one update, no matter what
            mLockRepository.coUpdateLockInfo(mLock)
        } else {
            // Optionally retry the network call
            var result: Boolean? = null
            var currentAttempt = 0

            do {
                try {
                    result = mLockRepository.coUpdateLockInfo(mLock)
                    // Elapsed time is checked only after a false result. An attempt that throws is
                    // retried up to the attempt limit, whatever the elapsed time.
                    if (!result && stopwatch.elapsed(TimeUnit.MILLISECONDS) < timeout) {
                        currentAttempt += 1
                        // If we have not hit the max attempts and the delay has not been configured to 0,
                        // wait before reattempting.
                        if (currentAttempt < mLockUpdateMaxAttempts && mLockUpdateDelayMs > 0) {
                            delay(mLockUpdateDelayMs)
                        }
                    } else {
                        // Stop once the update succeeded or the timeout has elapsed
                        exception = null
                        break
                    }
                    // A call that returned clears the error kept from an earlier attempt that
                    // threw.
                    exception = null
                } catch (ex: CancellationException) {
                    // Cancellation is rethrown rather than counted as a failed attempt, so the
                    // coroutine stops promptly.
                    throw ex
                } catch (ex: InterruptedException) {
                    throw ex
                } catch (ex: Exception) {
                    // Log the failure and count it as an attempt
                    KTLOG.warn("Execution Failed", ex)
                    currentAttempt += 1
                    exception = ex

                    if (currentAttempt < mLockUpdateMaxAttempts && mLockUpdateDelayMs > 0) {
                        delay(mLockUpdateDelayMs)
                    }
                }
            } while (currentAttempt < mLockUpdateMaxAttempts)

            result
        }

        // This is null only when every attempt threw, because a false result is kept. A lock
        // update that merely returned false still goes on to the bridge check.
        if (updateResult == null) {
            logger.error(
                "Update Unsuccessful = $updateResult @ elapsed time ${stopwatch.elapsed(TimeUnit.MILLISECONDS)}",
                exception
            )
            return false
        } else {
            logger.info("Lock updated")
        }

        // Even if a failure type was returned, try a direct call to the server.
        val monitorResult = if (mBridgeConnectionMaxAttempts < 1) {
            // Do one check only
            unwrapBooleanResult(mBridgeRepository.isBridgeOnline(mBridge.id))

        } else {
            // Retry that many times, until the bridge is online or until the timeout elapses
            var result: Boolean? = null
            var currentAttempt = 0

            do {
                try {
                    // A repository failure becomes false here, so it is retried as offline rather
                    // than counted as an exception.
                    result = unwrapBooleanResult(mBridgeRepository.isBridgeOnline(mBridge.id))

                    logger.info("Bridge is ${if (result) "online" else "offline"}")
                    if (!result && stopwatch.elapsed(TimeUnit.MILLISECONDS) < timeout) {
                        currentAttempt += 1

                        // If we have not hit the max attempts and the delay has not been configured to 0,
                        // wait before reattempting.
                        if (currentAttempt < mBridgeConnectionMaxAttempts && mBridgeConnectionDelayMs > 0) {
                            delay(mBridgeConnectionDelayMs)
                        }
                    } else {
                        // Stop once the bridge is online or the timeout has elapsed
                        exception = null
                        break
                    }
                    exception = null
                } catch (ex: CancellationException) {
                    // Cancellation is rethrown rather than counted as a failed attempt.
                    throw ex
                } catch (ex: InterruptedException) {
                    throw ex
                } catch (ex: Exception) {
                    // Log the failure and count it as an attempt
                    KTLOG.warn("Execution Failed", ex)
                    currentAttempt += 1
                    exception = ex

                    // Don't do the delay at all if the delay has not been configured
                    // or if it's the last attempt
                    if (currentAttempt < mBridgeConnectionMaxAttempts && mBridgeConnectionDelayMs > 0) {
                        delay(mBridgeConnectionDelayMs)
                    }
                }

            } while (currentAttempt < mBridgeConnectionMaxAttempts)

            result
        }

        // This is null only when every bridge check threw. Otherwise it is the last result, which
        // is false when the timeout ended the retries.
        return if (monitorResult == null) {
            logger.error(
                "Failed to validate that the Bridge is online @ elapsed time ${stopwatch.elapsed(TimeUnit.MILLISECONDS)}",
                exception
            )
            false
        } else {
            logger.debug("Monitor finished @ elapsed time ${stopwatch.elapsed(TimeUnit.MILLISECONDS)}")
            monitorResult
        }
    }
}

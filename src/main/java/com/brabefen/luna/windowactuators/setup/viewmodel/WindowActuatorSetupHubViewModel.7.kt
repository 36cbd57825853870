package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.BrabeFenUtilsKt
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.Logger

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(@Assisted application: Application) : AndroidViewModel(application) {

    private lateinit var deviceResourceRepository: DeviceResourceRepository
    private lateinit var setupHubRepository: WindowActuatorSetupHubRepository
    private lateinit var systemRepository: WindowActuatorSystemRepository
    private lateinit var hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository
    private lateinit var lockRepository: LockRepository
    private lateinit var brandedUrlCreator: BrandedUrlCreator

    private lateinit var mutableViewState: MutableStateFlow<ViewModelResult<ViewState>>

    private var serialNumber: String? = null
    private var deviceName: String? = null

    private lateinit var systemId: String

    private lateinit var houseId: String

    private var lockId: String? = null

    suspend fun connectToWifi(): AuResult<Unit> {
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()
        var connectedToWifi: Boolean? = null
        val pollingDelay = 1000L
        val maxAttempts = 15
        var lastError: Throwable? = null
        var attempt = 0
        // check every second until connected, 30s have passed or the attempts run out
        while (true) {
            try {
                val connected = BrabeFenUtilsKt.isConnectedToWifi(getApplication<Application>())
                connectedToWifi = connected
                logger.debug("The phone is connected to Wi-Fi: $connected")
                if (connected || timer.elapsed(TimeUnit.MILLISECONDS) >= 30_000) {
                    break
                }
                // Sleeps only while attempts remain, so the last attempt returns at once. With 15
                // attempts that is at most 14 sleeps of 1000 ms, about 14 s.
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                // A check that completed clears the error, so an earlier exception is not rethrown
                // once a later check has succeeded.
                lastError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = e
            }
            if (attempt >= maxAttempts) {
                break
            }
        }
        // This is null only if every attempt threw. In that case the method throws instead of
        // returning a Failure.
        val connected = connectedToWifi
            ?: throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        timer.stop()
        if (connected) {
            return AuResult.Success(Unit)
        }
        // At least one check completed but none reported Wi-Fi, so this is returned as a Failure
        // rather than thrown.
        return AuResult.Failure(Throwable("connect wifi timeout"))
    }

    suspend fun pollHubStatus(): AuResult<Boolean> {
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()
        // poll every 2s, up to 15 attempts; a failed check stops polling once 30s have passed
        val maxAttempts = 15
        val pollingDelay = 2000L

        var tempAuResult: AuResult<Boolean>? = null
        var lastError: Throwable? = null
        var attempt = 0
        while (true) {
            try {
                val result = updateHub()
                tempAuResult = result
                // Success(false) keeps polling. A Failure ends polling only after 30 s.
                val done = when (result) {
                    is AuResult.Success -> result.value
                    is AuResult.Failure -> timer.elapsed(TimeUnit.MILLISECONDS) >= 30_000
                }
                if (done) {
                    break
                }
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                if (++attempt < maxAttempts && pollingDelay > 0) {
                    delay(pollingDelay)
                }
                lastError = e
            }
            if (attempt >= maxAttempts) {
                break
            }
        }
        // This is the last updateHub result, which may still be Success(false) or a Failure after
        // 15 attempts. It throws only if every call threw.
        val hubStatus = tempAuResult
            ?: throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        timer.stop()
        return hubStatus
    }

    /**
     * Reading the lateinit houseId before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun obtainHouseId(): String =
        houseId

    /**
     * This returns the same houseId as obtainHouseId.
     */
    fun obtainSelectedHouseId(): String =
        houseId

    fun obtainSystemId(): String =
        systemId

    private companion object {
        lateinit var logger: Logger
    }
}

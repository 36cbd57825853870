package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import com.pelnetro.design.composables.card.WindowControlState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Fifteen attempts with 14 pauses of 3 s give about 42 s of waiting, so the 45 s timeout usually
 * ends polling only when requests themselves are slow.
 */
private const val REGULAR_DELAY_MS = 3000L
private const val MAX_ATTEMPTS = 15

private const val EXECUTE_TIMEOUT = 1000 * 45L // 45 seconds


@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    val dispatcher: CoroutineDispatcher,
    val systemRepository: WindowActuatorSystemRepository,
    val groupRepository: WindowActuatorGroupRepository,
    val hubRepository: WindowActuatorHubRepository,
    val remoteRepository: WindowActuatorRemoteRepository,
    val settingsRepository: WindowActuatorSettingsRepository,
    val otaRepository: WindowActuatorOtaRepository,
    val houseRepository: HouseRepository,
    val dateFormat: BrabeFenDateFormat
) : AndroidViewModel(application) {

    var otaStatus: OtaStatus? = null

    var windowControlState: WindowControlState? = null

    private lateinit var mutableViewState: MutableStateFlow<ViewModelResult<ViewState>>

    lateinit var systemId: String
    lateinit var groupId: String

    private var operations: List<WindowActuatorStatusType>? = null

    private var hasLoaded = false

    private val disposables = CompositeDisposable()

    /**
     * Polls the group until it reports the status at operationIndex, then returns whether it does.
     * A timeout yields a result of false rather than an error.
     */
    suspend fun sendWindowCommand(operationIndex: Int): AuResult<Boolean> {
        var latestResult: AuResult<WindowActuatorGroup>? = null
        var latestException: Throwable? = null

        var failCount = 0

        // Measures all the time spent polling, including delays, against EXECUTE_TIMEOUT.
        val timer = Stopwatch.createUnstarted(AndroidTicker)
        timer.start()

        // Polls the group until it reports the requested status, the execution timeout
        // has passed or all attempts are used up.
        while (failCount < MAX_ATTEMPTS) {
            try {
                val result = groupRepository.getWindowActuatorSystemGroupById(
                    systemId = systemId,
                    groupId = groupId
                )
                latestResult = result

                // A Failure ends polling only after the timeout; before that it counts as one more
                // attempt.
                val completed = when (result) {
                    is AuResult.Success ->
                        result.value.actuatorStatus == operations?.get(operationIndex) ||
                            timer.elapsed(TimeUnit.MILLISECONDS) >= EXECUTE_TIMEOUT

                    is AuResult.Failure -> timer.elapsed(TimeUnit.MILLISECONDS) >= EXECUTE_TIMEOUT
                }
                if (completed) {
                    break
                }

                // No delay after the last attempt, so the loop exits at once.
                if (++failCount < MAX_ATTEMPTS && REGULAR_DELAY_MS > 0) {
                    delay(REGULAR_DELAY_MS)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                latestException = e

                if (++failCount < MAX_ATTEMPTS && REGULAR_DELAY_MS > 0) {
                    delay(REGULAR_DELAY_MS)
                }
            }
        }

        // The last result wins, even a Failure or a stale status; the exception is thrown only if
        // no attempt returned a result.
        val result = latestResult
            ?: throw latestException.orDefault("Execution failed after $MAX_ATTEMPTS attempts")

        timer.stop()

        // True only when the final status matches the requested operation.
        return result.map { group ->
            group.actuatorStatus == operations?.get(operationIndex)
        }
    }

    /**
     * Checks the outcome of the operation at operationIndex. On success the new control state is
     * published; otherwise the actuator status is refreshed.
     */
    suspend fun applyWindowControl(operationIndex: Int, newState: WindowActuatorStatusType) {
        // Null when operations has not been set; an index out of range throws.
        val operation = operations?.get(operationIndex)

        when (val result = systemRepository.checkOperationResult(systemId, operation)) {
            is AuResult.Success -> {
                hasLoaded = false

                if (result.value) {
                    //window actuator has been successfully operated
                    val state = computeControlState(operationIndex, newState)

                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(state))
                    }
                } else {
                    LOG.error("After the operation, window actuator has not been successfully operated")

                    refreshActuatorStatus(::onSuccess)
                }
            }

            is AuResult.Failure -> {
                hasLoaded = false

                LOG.error("After the operation, window actuator wait for the operation interface to fail")
                refreshActuatorStatus(::onFailure)
            }
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }
}

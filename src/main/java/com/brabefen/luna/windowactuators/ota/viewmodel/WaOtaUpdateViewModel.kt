/*
 * Runs the over-the-air firmware update of one system's window actuators and publishes each step
 * as a ViewModelResult<ViewState> through viewState. checkingForUpdates asks the repository which
 * devices can be updated and picks the next screen. updateDevices starts the upgrade and reads the
 * status once; when asked to poll, it also starts two tickers. The 30-second ticker rebuilds the
 * updated and failed lists from fresh status, and the 300-second ticker re-sends the upgrade while
 * the backend reports upgrading. The device lists are plain fields that these coroutines share,
 * and monitoring ends on SUCCESS or TIMEOUT, on a new polling update, or when the view model is
 * cleared.
 */
package com.brabefen.luna.windowactuators.ota.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.tickerFlow
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDevice
import com.brabefen.luna.windowactuators.model.ota.OtaComponentStatus
import com.brabefen.luna.windowactuators.model.ota.OtaInfoError
import com.brabefen.luna.windowactuators.model.ota.OtaResultError
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.model.ota.OtaSystemStatus
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * systemId is supplied per instance through the assisted factory, and every repository call in
 * this class uses it.
 */
@HiltViewModel(assistedFactory = WaOtaUpdateViewModelFactory::class)
class WaOtaUpdateViewModel @AssistedInject constructor(
    application: Application,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val otaRepository: WindowActuatorOtaRepository,
    @Assisted private val systemId: String
) : AndroidViewModel(application) {
    companion object {
        /**
         * The logger is tagged with the simple class name.
         */
        private val logger = LoggerFactory.getLogger(WaOtaUpdateViewModel::class.java.simpleName)
    }

    /**
     * Public flag that only checkingForUpdates reads; while it is true, that method logs and
     * returns without making a request.
     */
    var isSearchingUpdate = false
    /**
     * The ticker jobs are kept so stopOtaMonitoring can cancel them; null means that ticker is not
     * running.
     */
    var checkOtaUpdateJob: Job? = null
    var pushOtaUpdateJob: Job? = null

    /**
     * Starts as a Success event wrapping Initialization. A Processing value doubles as a busy
     * marker that both checkingForUpdates and updateDevices refuse to run past.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * Replaced, not merged, by each successful getWaOtaDevices in checkingForUpdates; a null
     * available list becomes an empty list.
     */
    var availableDevices = mutableListOf<OtaAvailableDevice>()
    /**
     * Replaced wholesale by each applyOtaStatus call.
     */
    var devicesStatus = listOf<OtaStatusDetail>()
    /**
     * updatedDevices and failedDevices are rebuilt on each applyOtaStatus. The emitted state gets
     * toList copies, so the next clear does not alter lists the UI already holds.
     */
    var updatedDevices = mutableListOf<OtaStatusDetail>()
    var failedDevices = mutableListOf<OtaStatusDetail>()

    /**
     * The Goto objects tell the UI which screen to show, and the data classes carry the lists that
     * screen renders.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        object GotoUpdateComplete : ViewState()
        object GotoUpdating : ViewState()
        object GotoUpdateList : ViewState()
        object GotoFail : ViewState()

        data class ObtainUpdateDeviceList(val list: List<OtaAvailableDevice>) : ViewState()
        // Holds all devices, the fully updated ones and the failed ones. Devices still in progress
        // appear only in updateList.
        data class PrepareDeviceList(
            val updateList: List<OtaStatusDetail>,
            val updatedList: List<OtaStatusDetail>,
            val failedList: List<OtaStatusDetail>
        ) : ViewState()
    }

    /**
     * The upgrade is re-sent ten times less often than the status is checked: every 300 s against
     * every 30 s.
     */
    private val pushOtaUpdateInterval = 300.toDuration(DurationUnit.SECONDS)
    private val checkOtaUpdateInterval = 30.toDuration(DurationUnit.SECONDS)

    /**
     * Both tickers are cancelled before the base class finishes clearing.
     */
    override fun onCleared() {
        stopOtaMonitoring()
        super.onCleared()
    }

    /**
     * forInitialization replaces any Processing value, so the busy guards in checkingForUpdates
     * and updateDevices let the next call through.
     */
    fun reset() =
        mutableViewState.update {
            ViewModelResult.Success.forInitialization(value = ViewState.Initialization)
        }

    /**
     * Assigns both jobs without cancelling earlier ones, so callers must stop monitoring first;
     * updateDevices does so when polling is true.
     */
    private fun startOtaMonitoring() {
        checkOtaUpdateJob = tickerFlow(
            checkOtaUpdateInterval,
            checkOtaUpdateInterval
        ).onEach {
            // Each tick reads the full system status.
            val result = otaRepository.getWaOtaStatus(systemId)
            try {
                when (result) {
                    is AuResult.Success -> {
                        // On SUCCESS or TIMEOUT, applyOtaStatus stops monitoring and so cancels
                        // this very job. The update below still runs because cancellation only
                        // takes effect at a suspension point, and update does not suspend.
                        applyOtaStatus(result.value)
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.PrepareDeviceList(devicesStatus.toList(), updatedDevices.toList(), failedDevices.toList()))
                        }
                    }
                    is AuResult.Failure -> {
                        // A failed poll is only logged. viewState keeps the last list, and the
                        // next tick 30 s later tries again.
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("checkOtaUpdateTimer getWaOtaStatus failure")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("checkOtaUpdateTimer getWaOtaStatus failure")
                ViewModelResult.Failure(exception)
            }
        }.launchIn(viewModelScope)

        pushOtaUpdateJob = tickerFlow(
            pushOtaUpdateInterval,
            pushOtaUpdateInterval
        ).onEach {
            // The backend is asked first whether an upgrade is still in progress.
            val result = otaRepository.getWaOtaDevices(systemId)
            try {
                when (result) {
                    is AuResult.Success -> {
                        // If upgrading is false, this tick returns after logging. If it is true,
                        // the upgrade request below is sent again.
                        if (!result.value.upgrading) {
                            logger.warn("pushOtaUpdateTimer ota not upgrading!")
                            return@onEach
                        }

                        // A successful re-send is only logged and does not change viewState.
                        val upgradeResult = otaRepository.waOtaUpgrade(systemId)
                        try {
                            when (upgradeResult) {
                                is AuResult.Success -> {
                                    logger.info("pushOtaUpdateTimer waOtaUpgrade success")
                                }
                                is AuResult.Failure -> {
                                    // A failed re-send is logged; the next attempt comes on the
                                    // following 300-second tick.
                                    val exception = ViewModelException(
                                        OperationType.EVENT,
                                        upgradeResult.error,
                                        DefaultSupplementalErrorCodeMapper(upgradeResult.error)
                                    )
                                    logger.error("pushOtaUpdateTimer waOtaUpgrade error ${exception.localizedMessage}")
                                    ViewModelResult.Failure(exception)
                                }
                            }
                        } catch (e: Exception) {
                            val exception = ViewModelException(
                                OperationType.EVENT,
                                e,
                                DefaultSupplementalErrorCodeMapper(e)
                            )
                            logger.error("pushOtaUpdateTimer waOtaUpgrade error ${exception.localizedMessage}")
                            ViewModelResult.Failure(exception)
                        }
                    }
                    is AuResult.Failure -> {
                        // If the devices query fails, the tick is skipped after logging, and
                        // viewState is untouched.
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("pushOtaUpdateTimer getWaOtaDevices failure ${exception.localizedMessage}")
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("pushOtaUpdateTimer getWaOtaDevices failure ${exception.localizedMessage}")
                ViewModelResult.Failure(exception)
            }
        }.launchIn(viewModelScope)

        // launchIn launches its collector eagerly, so both jobs are already active when these
        // calls run.
        checkOtaUpdateJob?.start()
        pushOtaUpdateJob?.start()
    }

    /**
     * Can be called repeatedly. Nulling the fields marks that no ticker is running.
     */
    fun stopOtaMonitoring() {
        checkOtaUpdateJob?.cancel()
        pushOtaUpdateJob?.cancel()
        checkOtaUpdateJob = null
        pushOtaUpdateJob = null
    }

    /**
     * Runs on the injected IO dispatcher and returns the launched Job.
     */
    fun checkingForUpdates() = viewModelScope.launch(dispatcher) {
        // Locking the view model makes the Processing check and set atomic between concurrent
        // checkingForUpdates calls. Returning from inside the block releases the lock.
        synchronized(this@WaOtaUpdateViewModel) {
            if (mutableViewState.value is ViewModelResult.Processing) {
                logger.warn("checkingForUpdates processing")
                return@launch
            }

            if (isSearchingUpdate) {
                logger.warn("checkingForUpdates isSearchingUpdate")
                return@launch
            }

            // Processing stays in place until one of the outcomes below replaces it.
            mutableViewState.update {
                ViewModelResult.Processing.forEvent("check_for_update")
            }
        }

        when {
            // An empty systemId fails with ParameterError without any network call.
            systemId.isEmpty() -> {
                logger.error("checkingForUpdates ParameterError")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", OtaInfoError.ParameterError)
                }
            }
            else -> {
                val result = otaRepository.getWaOtaDevices(systemId)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            // A null available list is treated the same as an empty one.
                            availableDevices = result.value.available?.toMutableList() ?: mutableListOf()

                            // No available devices leads to GotoUpdateComplete. Devices with
                            // upgrading true lead to GotoUpdating; devices with upgrading false
                            // lead to GotoUpdateList.
                            if (availableDevices.isEmpty()) {
                                mutableViewState.update {
                                    ViewModelResult.Success.forEvent(ViewState.GotoUpdateComplete)
                                }
                            } else {
                                if (result.value.upgrading) {
                                    mutableViewState.update {
                                        ViewModelResult.Success.forEvent(ViewState.GotoUpdating)
                                    }
                                } else {
                                    mutableViewState.update {
                                        ViewModelResult.Success.forEvent(ViewState.GotoUpdateList)
                                    }
                                }
                            }
                        }
                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                OperationType.EVENT,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error)
                            )
                            logger.error("getWaOtaDevices network error ${exception.localizedMessage}")
                            // Only an HttpException cause gives a specific error. For example, a
                            // 404 maps to NotFoundError, while a timeout or an HTTP 500 maps to
                            // OtherError.
                            val error = when ((exception.cause as? HttpException)?.code()) {
                                400 -> OtaInfoError.BadRequestError
                                403 -> OtaInfoError.ForbiddenError
                                404 -> OtaInfoError.NotFoundError
                                422 -> OtaInfoError.UnprocessableError
                                else -> OtaInfoError.OtherError
                            }
                            // Publishing the mapped error also replaces Processing, so the check
                            // can be retried.
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent("", error)
                            }
                            ViewModelResult.Failure(exception)
                        }
                    }
                } catch (e: Exception) {
                    // A thrown exception is mapped the same way as a Failure result, so the UI
                    // sees one error model either way.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e)
                    )
                    logger.error("getWaOtaDevices network error ${exception.localizedMessage}")
                    val error = when ((exception.cause as? HttpException)?.code()) {
                        400 -> OtaInfoError.BadRequestError
                        403 -> OtaInfoError.ForbiddenError
                        404 -> OtaInfoError.NotFoundError
                        422 -> OtaInfoError.UnprocessableError
                        else -> OtaInfoError.OtherError
                    }
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent("", error)
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        }
    }

    /**
     * Rebuilds the updated and failed lists from a status snapshot. Callers emit copies of these
     * lists afterwards.
     */
    private fun applyOtaStatus(otaStatus: OtaStatus) {
        devicesStatus = otaStatus.devicesOTAStatus

        updatedDevices.clear()
        failedDevices.clear()

        // A device counts as updated when every expected chip reports success
        for (device in devicesStatus) {
            // The expected chip count is multiple only when it is above 1, and 1 otherwise. For
            // example, null, 0 and 1 all give 1, and 3 gives 3.
            val expectedChips = device.multiple.takeIf { (it ?: 0) > 1 } ?: 1

            // A device counts only if it reports exactly the expected number of chips and all of
            // them succeeded. A device with null chips never counts. With multiple = 2, two
            // SUCCESS chips count; one SUCCESS and one FAILED do not.
            if (device.chips?.size == expectedChips &&
                device.chips?.all { it.status == OtaComponentStatus.SUCCESS } == true) {

                updatedDevices.add(device)
            }
        }

        // In a terminal state, every device not updated counts as failed, even one with chips
        // still pending. For example, 5 devices with 3 updated gives 2 failed. Polling stops here.
        if (otaStatus.status == OtaSystemStatus.SUCCESS || otaStatus.status == OtaSystemStatus.TIMEOUT) {
            // Devices are removed by equality, and the result is a new list rather than the one
            // cleared above.
            failedDevices = (devicesStatus - updatedDevices.toSet()).toMutableList()
            stopOtaMonitoring()
        } else {
            // While the run is still in progress, a device is failed only if some chip reports
            // TIMEOUT or FAILED. Pending chips leave it in neither list. It cannot be in both
            // lists, because updated requires every chip to be SUCCESS.
            for (device in devicesStatus) {
                if ((device.chips?.any { it.status == OtaComponentStatus.TIMEOUT || it.status == OtaComponentStatus.FAILED }) == true) {
                    failedDevices.add(device)
                }
            }
        }
    }

    /**
     * Emits the current availableDevices list itself. A later checkingForUpdates assigns a new
     * list rather than changing this one.
     */
    fun getUpdateDeviceList() = viewModelScope.launch(dispatcher) {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.ObtainUpdateDeviceList(availableDevices))
        }
    }

    /**
     * Returns the Job so a caller can wait for the single upgrade-and-status round to finish.
     */
    fun updateDevices(polling: Boolean) : Job {
        return viewModelScope.launch(dispatcher) {
            // This busy check is not synchronized, unlike the one in checkingForUpdates.
            if (mutableViewState.value is ViewModelResult.Processing) {
                logger.warn("updateDevices processing")
                return@launch
            }

            // An empty systemId fails with OtaResultError.ParameterError, and Processing is never
            // set.
            if (systemId.isEmpty()) {
                logger.error("updateDevices ParameterError")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent("", OtaResultError.ParameterError)
                }
                return@launch
            }

            // Stopping the tickers first keeps startOtaMonitoring from leaving earlier tickers
            // running alongside new ones.
            if (polling) {
                stopOtaMonitoring()
            }

            mutableViewState.update {
                ViewModelResult.Processing.forEvent("update_device")
            }

            // Every path after this point replaces Processing with either PrepareDeviceList or
            // GotoFail.
            val otaUpgradeResult = otaRepository.waOtaUpgrade(systemId)
            try {
                when (otaUpgradeResult) {
                    is AuResult.Success -> { }
                    is AuResult.Failure -> {
                        // A rejected upgrade navigates to GotoFail as a Success event instead of
                        // publishing a Failure, and it skips the status read.
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            otaUpgradeResult.error,
                            DefaultSupplementalErrorCodeMapper(otaUpgradeResult.error)
                        )
                        logger.error("updateDevices waOtaUpgrade error ${exception.localizedMessage}")

                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.GotoFail)
                        }
                        ViewModelResult.Failure(exception)
                        return@launch
                    }
                }

                val otaStatusResult = otaRepository.getWaOtaStatus(systemId)
                try {
                    when (otaStatusResult) {
                        is AuResult.Success -> {
                            // viewModelScope runs on the main dispatcher, where the tickers also
                            // call applyOtaStatus. Switching here keeps every change to the shared
                            // lists on the main thread.
                            withContext(Dispatchers.Main) {
                                applyOtaStatus(otaStatusResult.value)
                                mutableViewState.update {
                                    ViewModelResult.Success.forEvent(ViewState.PrepareDeviceList(devicesStatus.toList(), updatedDevices.toList(), failedDevices.toList()))
                                }
                            }
                            // Polling restarts only when the run is not finished. On SUCCESS or
                            // TIMEOUT, applyOtaStatus has already stopped monitoring, and no
                            // ticker starts.
                            if (polling &&
                                otaStatusResult.value.status != OtaSystemStatus.SUCCESS &&
                                otaStatusResult.value.status != OtaSystemStatus.TIMEOUT) {
                                startOtaMonitoring()
                            }
                        }
                        is AuResult.Failure -> {
                            // Even after the upgrade was accepted, a failed status read sends the
                            // UI to GotoFail.
                            val exception = ViewModelException(
                                OperationType.EVENT,
                                otaStatusResult.error,
                                DefaultSupplementalErrorCodeMapper(otaStatusResult.error)
                            )
                            logger.error("updateDevices getWaOtaStatus error ${exception.localizedMessage}")

                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.GotoFail)
                            }
                            ViewModelResult.Failure(exception)
                        }
                    }
                } catch (e: Exception) {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e)
                    )
                    logger.error("updateDevices getWaOtaStatus error ${exception.localizedMessage}")

                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.GotoFail)
                    }
                    ViewModelResult.Failure(exception)
                }
            } catch (e: Exception) {
                // Catches what the upgrade handling throws, including anything the inner catch
                // does not handle, and sends the UI to GotoFail.
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("updateDevices waOtaUpgrade error ${exception.localizedMessage}")

                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.GotoFail)
                }
                ViewModelResult.Failure(exception)
            }
        }
    }
}

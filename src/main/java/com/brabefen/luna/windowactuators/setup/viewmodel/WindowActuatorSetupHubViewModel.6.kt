package com.brabefen.luna.windowactuators.setup.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = WindowActuatorSetupHubViewModelFactory::class)
class WindowActuatorSetupHubViewModel @AssistedInject constructor(
    application: Application,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val setupHubRepository: WindowActuatorSetupHubRepository,
    private val systemRepository: WindowActuatorSystemRepository,
    private val hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val lockRepository: LockRepository,
    private val brandedUrlCreator: BrandedUrlCreator,
) : AndroidViewModel(application) {

    var hubId: String? = null
    var hubSerialNumber: String? = null
    var hubName: String? = null
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Idle())
    private var currentHouseId = ""
    private var systemId = ""
    private var firstRun: Boolean = true

    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubViewModel::class.java)

        val PERMISSIONS: Array<String>
            get() = REQUIRED_PERMISSIONS
    }

    // Connects the lock to the window system with up to five attempts, then syncs the local house data.
    suspend fun connectLockToWindowSystem(lockId: String, supportOmniHub: Boolean) {
        // The "check_hub" processing state stays in place while all the retries and waits run.
        mutableViewState.update { ViewModelResult.Processing.forEvent("check_hub") }
        logger.debug("Lock $lockId begin to connect to window system $systemId.")
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker).start()
        val count = 5
        val waitTime = 15000L
        var result: AuResult<SuccessResponse>? = null
        var exception: Throwable? = null
        var attempt = 0

        while (attempt < count) {
            try {
                logger.debug("Lock $lockId is trying to connect to window system $systemId")
                val current = systemRepository.connectLockToSystem(systemId, lockId)
                result = current
                when (current) {
                    is AuResult.Failure -> {
                        logger.error("this lock $lockId is trying to connect to window system $systemId failed, the exception is ${current.error}")
                        attempt++
                        if (attempt < count && waitTime > 0L) {
                            delay(waitTime) // Wait for the specified duration
                        }
                    }

                    is AuResult.Success -> {
                        logger.debug("this lock $lockId successfully connected to window system $systemId")
                        // The first Success ends the loop, and result holds that Success for the
                        // step below.
                        break
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                exception = e
                attempt++
                if (attempt < count && waitTime > 0L) {
                    delay(waitTime)
                }
            }
        }

        // result stays null only when all five attempts threw. A Failure returned by any attempt
        // is kept even if later attempts threw, so it is handled below instead of being rethrown.
        val connectResult = result ?: throw exception.orDefault("Execution failed after $count attempts")

        try {
            when (connectResult) {
                is AuResult.Success -> {
                    logger.debug("begin to sync local database after this lock $lockId successfully connected.")
                    syncLocalDatabase(currentHouseId)
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                            supportOmniHub
                        ))
                    }

                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val viewModelException = ViewModelException(
                        OperationType.EVENT,
                        connectResult.error,
                        DefaultSupplementalErrorCodeMapper(connectResult.error),
                        null,
                    )
                    logger.error("this lock $lockId failed to connect to window system $systemId, the exception is $viewModelException")
                    // The view state becomes HubSuccessAndOnline on failure as well as on success,
                    // so the screen leaves "check_hub" either way and only the log records the
                    // error.
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                            supportOmniHub
                        ))
                    }

                    ViewModelResult.Failure(viewModelException)
                }
            }
        } catch (e: Exception) {
            val viewModelException = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null,
            )
            logger.error("this lock $lockId failed to connect to window system $systemId, the exception is $viewModelException")
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.HubSuccessAndOnline(
                    supportOmniHub
                ))
            }

            ViewModelResult.Failure(viewModelException)
        }

        stopwatch.stop()
    }
}

package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.mapSuspendingToViewModel
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    private val systemRepository: WindowActuatorSystemRepository,
    private val groupRepository: WindowActuatorGroupRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val remoteRepository: WindowActuatorRemoteRepository,
    private val settingsRepository: WindowActuatorSettingsRepository,
    private val otaRepository: WindowActuatorOtaRepository,
    private val houseRepository: HouseRepository,
    private val dateFormat: BrabeFenDateFormat
) : AndroidViewModel(application) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Starts as Processing until the first permission check publishes a result.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.Factory.forEvent())

    private var systemId = ""

    /**
     * Reloads the system and runs the callback matching the current user's access:
     * [expiredAccessAction] when access is gone, [noAccessAction] when loading fails,
     * [hasAccessAction] otherwise.
     */
    suspend fun checkSystemPermission(
        shouldCheckAccessChange: Boolean,
        expiredAccessAction: (suspend () -> Unit)? = null,
        noAccessAction: (suspend () -> Unit)? = null,
        hasAccessAction: (suspend (WindowActuatorSystem) -> Unit)? = null
    ) {
        // Fetches the system from the API on every call; a load failure runs noAccessAction, never
        // expiredAccessAction.
        systemRepository.getSystemFromApiAndUpdate(systemId).mapSuspendingToViewModel(
            OperationType.EVENT,
            { exception ->
                LOG.error("checkSystemPermission error: ${exception.error}")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        error = exception.error.message,
                        throwable = WADashboardException.LoadWAErrorException
                    )
                }

                // The 200 ms pause comes after the state update and before the callback, so the
                // callback always starts after the failure is published.
                delay(200L)
                noAccessAction?.invoke()
            }
        ) { system ->
            if (shouldCheckAccessChange) {
                val hasAccessChanged = checkAccessChanged(system)

                if (hasAccessChanged) {
                    LOG.debug("window system access changed!")
                    // StateFlow keeps only the latest value, so the pause below lets collectors
                    // see AccessChanged before a NoAccess failure can replace it.
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            ViewState.AccessChanged
                        )
                    }

                    delay(200L)
                }
            }

            // Runs even when AccessChanged was just published, so one call can emit AccessChanged
            // and then a NoAccess failure.
            if (!system.hasAccess(User.currentUser())) {
                LOG.error("checkSystemPermission - permission expired")

                mutableViewState.update {
                    // The user-facing text travels in the exception through the next rule text,
                    // not in the error field.
                    ViewModelResult.Failure.forEvent(
                        error = "",
                        throwable = WADashboardException.NoAccessException(getNextRuleText(system))
                    )
                }

                delay(200L)
                expiredAccessAction?.invoke()
            } else {
                LOG.info("checkSystemPermission user has access")
                // The success path publishes no state and has no pause; the callback receives the
                // freshly loaded system.
                hasAccessAction?.invoke(system)
            }
        }
    }
}

package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.metrics.AndroidTicker
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.ota.OtaStatus
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.util.orDefault
import com.google.common.base.Stopwatch
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    private val houseRepository: HouseRepository,
    private val otaRepository: WindowActuatorOtaRepository,
    private val dispatcher: CoroutineDispatcher,
    private val groupRepository: WindowActuatorGroupRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val remoteRepository: WindowActuatorRemoteRepository,
    private val settingsRepository: WindowActuatorSettingsRepository,
    private val dateFormat: BrabeFenDateFormat
) : AndroidViewModel(application) {

    private var systemId = ""
    private var house: House? = null


    /**
     * Makes up to 5 calls with 3 s between them and none after the last, so at most 12 s is spent
     * waiting. A Failure is returned at once after 45 s, but thrown exceptions are retried
     * regardless of time.
     */
    suspend fun fetchOtaStatus(systemId: String): AuResult<OtaStatus> {
        val stopwatch = Stopwatch.createUnstarted(AndroidTicker)
        stopwatch.start()
        val maxAttempts = 5
        val retryDelayMillis = 3000L
        var attempt = 0
        var lastResult: AuResult<OtaStatus>? = null
        var lastError: Throwable? = null
        // Failures are retried until the attempts run out or 45 seconds have passed
        while (attempt < maxAttempts) {
            lastError = null
            // Starts from the previous outcome so that a throw keeps the last Failure as the value
            // to return.
            var result: AuResult<OtaStatus>? = lastResult
            try {
                result = otaRepository.getWaOtaStatus(systemId)
                val shouldRetry = when (result) {
                    is AuResult.Success -> false
                    is AuResult.Failure -> stopwatch.elapsed(TimeUnit.MILLISECONDS) < 45000L
                }
                if (!shouldRetry) {
                    stopwatch.stop()
                    return result
                }
                lastResult = result
                attempt++
                if (attempt < maxAttempts && retryDelayMillis > 0L) {
                    delay(retryDelayMillis)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                lastResult = result
                lastError = e
                KTLOG.warn("Execution Failed", e)
                attempt++
                if (attempt < maxAttempts && retryDelayMillis > 0L) {
                    delay(retryDelayMillis)
                }
            }
        }
        // This holds only when every attempt threw and none returned a result. The last exception
        // is rethrown, or a new one is made when none is recorded.
        if (lastResult == null) {
            throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        }
        stopwatch.stop()
        return lastResult
    }

    /**
     * The first successful lookup only stores the house and reports no change. Later lookups
     * compare the current user's previous role with the new house, then replace the stored house.
     */
    suspend fun hasHouseAccessChanged(newSystem: WindowActuatorSystem): Boolean {
        var isPermissionChanged = true
        val houseId = newSystem.houseId
        when (val result = houseRepository.getHouseInfo(houseId)) {
            is AuResult.Success -> {
                if (this.house == null) {
                    //刚进来不需要判断是否改变权限
                    LOG.debug("The first time does not require comparing if the permissions have changed")
                    this.house = result.value
                    isPermissionChanged = false
                } else if (this.house?.hasUser(User.currentUser()) == true) {
                    //上一次用户是 user
                    this.house = result.value
                    isPermissionChanged = !result.value.hasUser(User.currentUser())
                } else if (this.house?.hasOwner(User.currentUser()) == true) {
                    //上一次用户是owner
                    this.house = result.value
                    isPermissionChanged = !result.value.hasOwner(User.currentUser())
                } else {
                    this.house = result.value
                    isPermissionChanged = false
                }
            }
            is AuResult.Failure -> {
                LOG.warn("get house info error:${(result.error)}")
                isPermissionChanged = false
            }
        }

        return isPermissionChanged
    }

    fun checkUserAccess(deviceType: AAEDeviceType?, index: Int, list: WindowActuatorDashBoardListData) {
        // Does nothing while systemId is empty. The check runs on the injected dispatcher.
        if (systemId.isNotEmpty()) {
            viewModelScope.launch(dispatcher) {
                checkSystemPermission(
                    onOwnerOnly = WindowActuatorOpenPanelLambda(
                        viewModel = this@WindowActuatorDashboardViewModel,
                        deviceType = deviceType,
                        index = index,
                        list = list
                    )
                )
            }
        }
    }

    private val disposables = CompositeDisposable()

    fun clearOtaEventListener() {
        // Unlike dispose(), clear() leaves the container usable, so listeners can be added again
        // later.
        disposables.clear()
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }
}

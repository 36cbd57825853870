/*
 * Runs the screen that waits for a Wi-Fi-provisioned device to reach the server, and reports each
 * outcome as a one-shot AwaitViewState inside a ViewModelResult. Creating the view model starts a
 * server-connection check on the IO dispatcher. The UI reacts to success or failure states and
 * calls back into the action methods. Those methods write an AwaitDeviceOnlineAction onto the
 * shared setup step and then emit that step, so whoever reads the step sees the user's choice. A
 * Venus failure has two stages: a second check first, then removal of the lock's bridge.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.Injector
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.AwaitDeviceOnlineAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The setup step comes in per instance through the assisted factory, while the repositories and
 * the dispatcher come from the dependency graph.
 */
@HiltViewModel(assistedFactory = AwaitDeviceOnlineViewModelFactory::class)
class AwaitDeviceOnlineViewModel @AssistedInject constructor(
    val lockRepository: LockRepository,
    val bridgeRepository: BridgeRepository,
    @Assisted private val awaitOnlineStep: WifiSetupStep.AwaitDeviceOnline,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(AwaitDeviceOnlineViewModel::class.java)
    }

    /**
     * The NextStep states carry the awaitOnlineStep object itself, not a copy, so its action field
     * shows which method posted them.
     */
    sealed class AwaitViewState {
        object AwaitSuccess : AwaitViewState()
        data class AwaitFailed(val deviceType: ConnectedDeviceType) : AwaitViewState()
        data class AwaitFailedTwice(val deviceType: ConnectedDeviceType) : AwaitViewState()
        object AwaitFailedForVenusRetry : AwaitViewState()
        data class NextStepAfterSuccess(val setupStep: WifiSetupStep) : AwaitViewState()
        data class NextStepAfterFailure(val setupStep: WifiSetupStep) : AwaitViewState()
        object RetryFromProvisionStep : AwaitViewState()
        data class GetHelpViewState(val deviceType: ConnectedDeviceType) : AwaitViewState()
    }

    /**
     * Only venusRetry sets this. Once it is true, a failed check reports AwaitFailedTwice, and
     * retryVenus removes the bridge instead of prompting.
     */
    private var venusRetryRequested = false

    private val _viewState: MutableLiveData<ViewModelResult<AwaitViewState>> = MutableLiveData()

    val viewState: LiveData<ViewModelResult<AwaitViewState>>
        get() = _viewState

    private val connectedDevice = awaitOnlineStep.connectedDevice

    /**
     * The check starts as soon as the view model exists, so the screen needs no explicit start
     * call.
     */
    init {
        checkServerConnection()
    }

    fun retryFromProvisionStep() {
        deleteBridgeAndRetry(true)
    }

    fun getHelpInitiated() {
        this._viewState.postValue(Success.forEvent(AwaitViewState.GetHelpViewState(connectedDevice.type)))
    }

    /**
     * The first call only prompts for a second attempt. After venusRetry has run, the same call
     * removes the bridge and restarts.
     */
    fun retryVenus() {
        if (!venusRetryRequested) {
            this._viewState.postValue(Success.forEvent(AwaitViewState.AwaitFailedForVenusRetry))
        } else {
            deleteBridgeAndRetry()
        }
    }

    fun tryAgainAction() {
        // Device types other than VENUS and LOCK are ignored and post nothing.
        when(connectedDevice.type) {
            ConnectedDeviceType.VENUS -> {
                retryVenus()
            }
            ConnectedDeviceType.LOCK -> {
                awaitOnlineStep.action = AwaitDeviceOnlineAction.RESTART_PROVISION
                this._viewState.postValue(Success.forEvent(AwaitViewState.NextStepAfterFailure(awaitOnlineStep)))
            }
            else -> {}
        }
    }

    fun testAction() {
        awaitOnlineStep.action = AwaitDeviceOnlineAction.TEST_SIGNAL
        this._viewState.postValue(Success.forEvent(AwaitViewState.NextStepAfterSuccess(awaitOnlineStep)))
    }

    fun skipAction() {
        awaitOnlineStep.action = AwaitDeviceOnlineAction.SKIP
        this._viewState.postValue(Success.forEvent(AwaitViewState.NextStepAfterSuccess(awaitOnlineStep)))
    }

    fun venusRetry() {
        venusRetryRequested = true
        checkServerConnection()
    }

    /**
     * Verifies the device has come online and connected to the server
     */
    fun checkServerConnection() {
        // This stops overlapping monitors. The value stays Processing until the coroutine posts a
        // result, and only then is a new check allowed.
        if (this._viewState.value is Processing) {
            LOG.debug("user have been start awaiting step, not allow repeat start")
            return
        }
        // The value is assigned directly rather than posted, so the guard above sees it at once.
        // LiveData setValue requires the main thread.
        this._viewState.value = Processing.forEvent(0)
        viewModelScope.launch(dispatcher) {
            val connectedDeviceSetupFactory = Injector.appEntryPoint.connectedDeviceSetupFactory()
            val connectionMonitor = connectedDeviceSetupFactory.newConnectionMonitor(
                connectedDeviceSetupFactory.newDeviceInfo(connectedDevice, connectedDevice.associatedLockId))
            val result = connectionMonitor.waitForServerConnection()
            if(result) {
                this@AwaitDeviceOnlineViewModel._viewState.postValue(Success.forEvent(AwaitViewState.AwaitSuccess))
            } else {
                // For example, a failed first check gives AwaitFailed, and the same failure after
                // venusRetry has set the flag gives AwaitFailedTwice.
                this@AwaitDeviceOnlineViewModel._viewState.postValue(
                    Success.forEvent(
                        venusRetryRequested.takeIf { it }?.let {
                            AwaitViewState.AwaitFailedTwice(connectedDevice.type)
                        } ?: AwaitViewState.AwaitFailed(connectedDevice.type)
                    )
                )
            }

        }
    }

    fun deleteBridgeAndRetry(restartFromProvisionStep: Boolean = false)  {
        // The action is set before the coroutine runs, so the step asks for a provision restart
        // even when the lock lookup later fails.
        awaitOnlineStep.action = AwaitDeviceOnlineAction.RESTART_PROVISION
        viewModelScope.launch(dispatcher) {
            LOG.info("retry send credential three times still fail, so delete bridge")
            var lock = lockRepository.lockFromDB(connectedDevice.associatedLockId)
            lock?.let {
                if (it.hasBridge()) {
                    LOG.info("lock has bridge, delete start")
                    val bridgeId = it.bridge.id
                    val result = bridgeRepository.disconnectBridgeAndUpdate(it, bridgeId)
                    if (result is AuResult.Success) {
                        LOG.info("delete success")
                        // retryFromProvisionStep passes true and gets RetryFromProvisionStep. The
                        // Venus path uses the default false and gets NextStepAfterFailure.
                        val viewState = if (restartFromProvisionStep) {
                            AwaitViewState.RetryFromProvisionStep
                        } else {
                            AwaitViewState.NextStepAfterFailure(awaitOnlineStep)
                        }
                        this@AwaitDeviceOnlineViewModel._viewState.postValue(Success.forEvent(viewState))
                    } else if (result is AuResult.Failure) {
                        LOG.error("delete fail")
                        this@AwaitDeviceOnlineViewModel._viewState.postValue(Failure.forEvent(result.error.message))
                    }
                } else {
                    // A lock without a bridge needs no cleanup and goes straight to the failure
                    // next step.
                    LOG.debug("lock ${it.id} has not bridge")
                    this@AwaitDeviceOnlineViewModel._viewState.postValue(Success.forEvent(
                        AwaitViewState.NextStepAfterFailure(awaitOnlineStep)))
                }
            } ?: run {
                // If the lock is missing from the database, the flow ends with a Failure event and
                // no next step.
                LOG.error("Not found lock")
                _viewState.postValue(Failure.forEvent("lock not found"))
            }
        }
    }
}

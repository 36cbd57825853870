/*
 * Exposes one observable view state for a window actuator's remote settings screen, loaded through
 * the repository or replaced by intents for branded help pages. Every public method writes a new
 * ViewModelResult into the same MutableStateFlow, and the screen reads it through viewState.
 * Loading sets a processing state at once, then publishes success or failure from a coroutine on
 * the injected IO dispatcher. Since a StateFlow replays its latest value, showedWebpage is there
 * to replace a web page intent once the screen has used it.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WARemoteSettingsViewModel @Inject constructor(
        private val repository: WindowActuatorSettingsRepository,
        @IODispatcher private val dispatcher: CoroutineDispatcher,
        private val brandedUrlCreator: BrandedUrlCreator
) : ViewModel() {

    /**
     * The state of the view.
     */
    sealed class ViewState {
        /**
         * Starting value of the flow, received by any collector before another method has written
         * a state.
         */
        object Initialization : ViewState()
        /**
         * Remains the current value, and is replayed to new collectors, until another method
         * replaces it.
         */
        data class WebPageIntent(val intent: Intent) : ViewState()
        data class RemoteSettingsData(val remoteSettings: WindowActuatorRemoteSettings) : ViewState()
        object ShowedWebPage : ViewState()
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WARemoteSettingsViewModel::class.java.simpleName)
    }

    /**
     * Each update lambda in this class ignores the previous value, so every call simply overwrites
     * the state and the last writer wins.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
            MutableStateFlow(ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    private fun postWebPageIntent(url: Urls) {
        mutableViewState.update {
            // MutableStateFlow.update may run its lambda more than once under contention, so a new
            // intent can be built on each attempt.
            val gatewayIntent = brandedUrlCreator.getBrandedIntent(url)
            ViewModelResult.Success.forEvent(ViewState.WebPageIntent(gatewayIntent))
        }
    }

    fun getInstallationGuideIntent() {
        postWebPageIntent(Urls.INSTALL_WINDOW_ACTUATOR)
    }

    fun getTroubleshootingIntent() {
        postWebPageIntent(Urls.SUPPORT_WINDOW_ACTUATOR)
    }

    /**
     * Processing is set on the calling thread before the load starts; overlapping calls each
     * launch their own load, and whichever finishes last sets the final state.
     */
    fun getWindowActuatorRemoteSettings(systemId: String, deviceId: String) {
        // Set our state to processing.
        mutableViewState.update { ViewModelResult.Processing.forEvent() }

        // Load the remote settings of this window actuator.
        viewModelScope.launch(dispatcher) {
            val result = repository.getWindowActuatorRemoteSettings(systemId, deviceId)
            // Both the success result and the failure wrapper below are tagged as events.
            val operationType = OperationType.EVENT
            try {
                when (result) {
                    is AuResult.Success -> {
                        val remoteSettings = result.value
                        // Publish the loaded settings as our success result.
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.RemoteSettingsData(remoteSettings))
                        }
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                    is AuResult.Failure -> {
                        // The repository's error is wrapped with a mapper built from that same
                        // error, and the failure state takes its message from the wrapped error.
                        val error = ViewModelException(operationType, result.error,
                                DefaultSupplementalErrorCodeMapper(result.error), null)
                        logger.error("get window actuator remote settings error: ${error.error}")
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(error.error.message, tag = "get_window_actuator_remote_settings")
                        }
                        ViewModelResult.Failure(error)
                    }
                }
            } catch (e: Exception) {
                val error = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                logger.error("get window actuator remote settings error: ${error.error}")
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(error.error.message, tag = "get_window_actuator_remote_settings")
                }
                ViewModelResult.Failure(error)
            }
        }
    }

    /**
     * Replaces a pending WebPageIntent so the same page is not opened again when the state is
     * collected again.
     */
    fun showedWebpage() {
        mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.ShowedWebPage) }
    }
}

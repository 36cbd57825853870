/*
 * Serves the actuator settings screen through one StateFlow of ViewModelResult<ViewState>. A
 * settings load sets the state to Processing, then fetches from the repository on the injected
 * dispatcher inside viewModelScope, and finally publishes either ActuatorSettingsData or a tagged
 * Failure. The web page methods publish a WebPageIntent built by BrandedUrlCreator, which
 * hasShownWebpage later replaces. Every update replaces the whole value, so a later load or web
 * page request overwrites an earlier state that was never consumed, and a slow collector may see
 * only the latest one.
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
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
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
class WAActuatorSettingsViewModel @Inject constructor(
    private val repository: WindowActuatorSettingsRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val brandedUrlCreator: BrandedUrlCreator
) : ViewModel() {

    /**
     * Starts as Processing for initialization, so a subscriber sees a loading state before any
     * load is requested. Only this class writes it; the UI reads the read-only view below.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.forInitialization())
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    fun showWebPage(url: Urls) {
        // The update lambda ignores the previous value, so this overwrites whatever state is
        // current, including settings data already shown.
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.WebPageIntent(brandedUrlCreator.getBrandedIntent(url)))
        }
    }

    fun getInstallationGuideIntent() {
        showWebPage(Urls.INSTALL_WINDOW_ACTUATOR)
    }

    fun getTroubleshootingIntent() {
        showWebPage(Urls.SUPPORT_WINDOW_ACTUATOR)
    }

    fun getWindowActuatorActuatorSettings(systemId: String, deviceID: String) {
        mutableViewState.update {
            // Set before launching so collectors see Processing at once. Repeated calls launch
            // separate coroutines, and whichever finishes last sets the final state.
            ViewModelResult.Processing.forEvent()
        }
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared; the
        // dispatcher is the one injected under the IODispatcher qualifier.
        viewModelScope.launch(dispatcher) {
            val result = repository.getWindowActuatorActuatorSettings(systemId, deviceID)

            // Shared by both failure paths below, so a returned Failure and a thrown exception are
            // logged and published with the same tag.
            fun onSettingsError(exception: ViewModelException) {
                logger.error("get window actuator actuator settings error:" + exception.error)
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        exception.error.message,
                        tag = "get_window_actuator_actuator_settings"
                    )
                }
            }

            try {
                when (result) {
                    is AuResult.Success -> {
                        val actuatorSettings: WindowActuatorActuatorSettings = result.value
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.ActuatorSettingsData(actuatorSettings))
                        }
                    }
                    is AuResult.Failure -> onSettingsError(
                        ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // An exception raised while handling the result is wrapped the same way as an
                // AuResult.Failure, with the exception itself as the error and as input to the
                // error code mapper.
                onSettingsError(
                    ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
                )
            }
        }
    }

    /**
     * Replaces the current state with [ViewState.HasShownWebPage] so that a
     * [ViewState.WebPageIntent] that was already handled is not delivered again
     * to a new subscriber of the view state.
     */
    fun hasShownWebpage() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.HasShownWebPage)
        }
    }

    /**
     * Carries the three kinds of successful state the screen reacts to: a page to open, loaded
     * settings, or a page that has already been opened.
     */
    sealed class ViewState {
        data class WebPageIntent(val intent: Intent) : ViewState()
        data class ActuatorSettingsData(val actuatorSettings: WindowActuatorActuatorSettings):ViewState()

        /**
         * Carries no data; it only marks that a web page intent was consumed.
         */
        object HasShownWebPage : ViewState()
    }

    companion object {
        /**
         * The logger is named by the class's simple name, so log lines show
         * WAActuatorSettingsViewModel without the package.
         */
        private val logger: Logger = LoggerFactory.getLogger(WAActuatorSettingsViewModel::class.java.simpleName)
    }
}

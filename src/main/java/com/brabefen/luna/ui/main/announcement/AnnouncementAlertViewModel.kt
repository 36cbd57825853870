/*
 * Fetches the announcement alert from the repository on the injected dispatcher and publishes it
 * for the observer, and reports the user's confirmation back to the repository.
 * checkAnnouncementAlert posts an Announcement state only when the response contains a dialog.
 * When the request fails, it logs a failure metric and posts nothing. confirmAnnouncementAlert
 * only logs its outcome and never changes the state. The assisted userID and houseId are attached
 * both to the failure metric and to the posted state, and the observer uses them for its success
 * metric.
 */
package com.brabefen.luna.ui.main.announcement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.analytics.AnnouncementAlertKibanaMetrics
import com.brabefen.luna.analytics.KibanaEventResultStatus
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.repository.AnnouncementAlertRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * userID and houseId differ per screen, so they come through the assisted factory rather than the
 * Hilt graph.
 */
@HiltViewModel(assistedFactory = AnnouncementAlertViewModelFactory::class)
class AnnouncementAlertViewModel @AssistedInject constructor(
    private val repository: AnnouncementAlertRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted("userID") private val userID: String,
    @Assisted("houseId") val houseId: String?
) : ViewModel() {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AnnouncementAlertViewModel::class.java.simpleName)
    }

    /**
     * Written with postValue because the coroutines run on the injected dispatcher rather than on
     * the main thread.
     */
    private var mutableViewState = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = mutableViewState

    /**
     * The response argument is null because a failed request has no response to report.
     */
    private fun logFailureMetrics() {
        AnnouncementAlertKibanaMetrics.logKibanaMetrics(userID = userID, alertResponse = null, houseId = houseId,
            eventType = KibanaEventResultStatus.FAILURE)
    }

    sealed class ViewState {
        data class Announcement(
            val title: String,
            val message: String,
            val neutralText: String? = null,
            val positiveText: String? = null,
            val neutralLink: String? = null,
            val positiveLink: String? = null,
            val userID: String? = null,
            val houseId: String? = null,
            val announcementAlertResponse: AnnouncementAlertResponse? = null
        ) : ViewState()
        data class AnnouncementFailed(
            val userID: String,
            val houseId: String?,
            val error: Throwable) : ViewState()
    }

    /**
     * Each call launches a new request in viewModelScope, so a request still running is cancelled
     * when the view model is cleared.
     */
    fun checkAnnouncementAlert() {
        viewModelScope.launch(dispatcher) {
            when (val result = repository.getAnnouncementAlert()) {
                is AuResult.Success -> {
                    logger.debug("Get announcement alert from server successfully.")
                    // The dialog's message is posted with each literal backslash-n pair turned
                    // into a real line break, so "A\\nB" shows as two lines.
                    val dialog = result.value.dialog
                    // A successful response without a dialog means there is nothing to show, so no
                    // state is posted and the observer stays idle.
                    if (dialog == null) {
                        logger.error("Not need to show the announcement alert.")
                        return@launch
                    }
                    // The button fields stay null, as the observer shows its own confirm button.
                    // The ids and response let the observer log the display metric.
                    mutableViewState.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.Announcement(
                        title = dialog.title,
                        message = dialog.message.replace("\\n", "\n"),
                        neutralText = null,
                        positiveText = null,
                        neutralLink = null,
                        positiveLink = null,
                        userID = userID,
                        houseId = houseId,
                        announcementAlertResponse = result.value
                    )))
                }
                is AuResult.Failure -> {
                    // Only a metric and a log entry are produced here; with no state posted, the
                    // user sees no error.
                    logFailureMetrics()
                    logger.error("Get announcement alert from server fail, the error info is {}",
                        result.error.message)
                }
            }
        }
    }

    /**
     * The observer's confirm callback is expected to reach this method. It has no visible outcome,
     * so the dialog closes whether or not the confirmation reaches the server.
     */
    fun confirmAnnouncementAlert() {
        viewModelScope.launch(dispatcher) {
            when (val result = repository.confirmAnnouncementAlert()) {
                is AuResult.Success -> {
                    logger.debug("Confirm announcement succeed.")
                }
                is AuResult.Failure -> {
                    logger.error("Confirm announcement failed, the error info is {}",
                        result.error.message)
                }
            }
        }
    }
}

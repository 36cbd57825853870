/*
 * Holds the screen state for streaming one video whose link expires. On construction it reads the
 * video uri and expiry from saved state and loads at once. If the expiry is still in the future,
 * it fetches a signed URL from the subscription repository; otherwise it marks the video expired.
 * Retry, player errors and loading changes all write one immutable state flow, which the UI reads
 * through uiState.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class VideoOnlineViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private val log: Logger = LoggerFactory.getLogger(VideoOnlineViewModel::class.simpleName)
    }

    /**
     * Both values are read at construction, and a missing key throws, so the ViewModel cannot be
     * created without these saved-state entries.
     */
    private val videoUri: String = savedStateHandle.get<String>("VideoOnlineActivity.uri")
            ?: throw IllegalArgumentException("missing uri") // video uri

    private val expiredTime: Long = savedStateHandle.get<Long>("VideoOnlineActivity.expiredTime")
            ?: throw IllegalArgumentException("missing expired time") // video link expiration time in milliseconds

    /**
     * Only this class writes the state. Each update copies the previous value, so fields not named
     * in a copy keep their earlier values.
     */
    private val _uiState = MutableStateFlow(VideoOnlineUiState())

    val uiState: StateFlow<VideoOnlineUiState> = _uiState.asStateFlow()

    data class VideoOnlineUiState(
        val isLoading: Boolean = true,
        val videoPath: String = "",
        val showError: Boolean = false,
        val videoExpired: Boolean = false
    )

    /**
     * Loading starts as soon as the ViewModel exists, and isLoading already defaults to true for
     * the first state.
     */
    init {
        loadVideo()
    }

    fun loadVideo() {
        // The expiry is compared with the device clock on every call. For example, expiredTime
        // 1000 with now 2000 skips the request and marks the video expired without any network
        // call.
        if(expiredTime > DateTime.now().millis) {
            viewModelScope.launch {
                val result = subscriptionRepository.getVideoLink(videoUri)
                val operationType = OperationType.EVENT
                try {
                    when (result) {
                        is AuResult.Success -> {
                            result.value.let { videoResponse ->
                                _uiState.updateAndGet {
                                    // Success sets only the path and leaves isLoading unchanged,
                                    // so loading is cleared later through videoStatus or an error.
                                    it.copy(videoPath = videoResponse.signedUrl)
                                }
                            }
                            ViewModelResult.Success(operationType, Unit, null)
                        }

                        is AuResult.Failure -> {
                            // The repository error is wrapped with the EVENT operation type; the
                            // UI itself only sees showError.
                            val exception = ViewModelException(
                                operationType,
                                result.error,
                                DefaultSupplementalErrorCodeMapper(result.error),
                                null
                            )
                            _uiState.updateAndGet {
                                it.copy(isLoading = false, showError = true)
                            }
                            ViewModelResult.Failure(exception)
                        }
                    }
                } catch (e: Exception) {
                    // A thrown exception gets the same treatment as a failure result: wrapped,
                    // then shown as an error.
                    val exception = ViewModelException(
                        operationType,
                        e,
                        DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                    _uiState.updateAndGet {
                        it.copy(isLoading = false, showError = true)
                    }
                    ViewModelResult.Failure(exception)
                }
            }
        } else {
            // An expired link sets videoExpired rather than showError. A retry re-checks the same
            // fixed expiry, so it stays expired.
            _uiState.updateAndGet {
                it.copy(isLoading = false, videoExpired = true)
            }
        }
    }

    /**
     * Sets loading and clears the error before reloading, so the error view is left at once.
     * videoExpired is not reset here.
     */
    fun onRetry() {
        _uiState.updateAndGet {
            it.copy(isLoading = true, showError = false)
        }
        loadVideo()
    }

    /**
     * Logs the error and enters the same error state as a failed link fetch, so onRetry also
     * recovers from player failures.
     */
    fun playerError(error: Exception) {
        log.error("player error $error")
        _uiState.updateAndGet {
            it.copy(isLoading = false, showError = true)
        }
    }

    /**
     * Changes only isLoading and leaves the path and error flags untouched.
     */
    fun videoStatus(loading: Boolean) {
        _uiState.updateAndGet {
            it.copy(isLoading = loading)
        }
    }
}

/*
 * Runs the cloud video history screen for one house, whose id comes from the navigation route, and
 * publishes a single immutable UI state through a StateFlow. On creation it starts two independent
 * loads: the cloud storage event logs with no time window, and the first expiring subscription,
 * which gets a lock name from the local database. Choosing a date reloads the logs for a one-day
 * window from that date. HTTP failure codes map to separate state flags. retry must call
 * clearError before repeating the request with the stored selectTime.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.VideoStreamingCloudVideos
import com.brabefen.luna.utils.viewmodel.ViewModelException

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel
class CloudVideoActivityViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val subscriptionRepository: SubscriptionRepository,
    val lockRepository: LockRepository,
) :
    ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(CloudVideoActivityViewModel::class.simpleName)
        const val TIME_PATTERN = "dd/MM/yyyy"
        /**
         * Parses the same dd/MM/yyyy strings that buildDateList and the success handler produce,
         * so selected dates only round-trip while both use TIME_PATTERN.
         */
        val DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormat.forPattern(TIME_PATTERN)
    }

    /**
     * Read once from the typed route; every repository call in this class uses it.
     */
    val houseId = savedStateHandle.toRoute<VideoStreamingCloudVideos>().houseId

    /**
     * Every change goes through update with copy, so the two launched loads can write their own
     * fields without overwriting each other's.
     */
    private var uiStateFlow = MutableStateFlow(
        CloudVideoActivityUiState()
    )

    var uiState: StateFlow<CloudVideoActivityUiState> = uiStateFlow.asStateFlow()

    init {
        // The two loads run in separate coroutines and may finish in either order; they write
        // disjoint fields except through their shared use of update.
        getCloudStorageLogs()

        loadSubscriptionExpiring()
    }

    fun loadSubscriptionExpiring() {
        viewModelScope.launch {
            uiStateFlow.update {
                it.copy(houseId = houseId)
            }
            // A failure is only logged and leaves expiredSubscription as it was.
            ViewModelException.vmTryResult(
                operation = { subscriptionRepository.getSubscriptionsExpiring(houseId) },
                successHandler = {
                    val cloudSubscription = it.subscriptions.firstOrNull()
                    cloudSubscription?.let {
                        // If the device's lock is missing from the database, nothing is published,
                        // even when a subscription exists; otherwise the subscription object
                        // itself is mutated before being stored.
                        lockRepository.lockFromDB(it.deviceId)?.let { lock ->
                            it.lockName = lock.name
                            // The millisecond timestamp is formatted in the device's default time
                            // zone.
                            it.expiredDate = DateTime(it.expiredTimestamp).toLocalDateTime().toString(TIME_PATTERN)
                            uiStateFlow.update { uiState ->
                                uiState.copy(expiredSubscription = it)
                            }
                        }
                    }
                },
                failureHandler = {
                    logger.error("get subscription expire error")
                }
            )
        }
    }

    /**
     * This puts loading back on, as at the first load, until the retried request settles.
     */
    fun clearError() {
        // isLoadingSelectData is turned off while loading is turned on, so a date-change retry
        // also shows the full-screen loading state.
        uiStateFlow.update { uiState ->
            uiState.copy(
                isLoadingSelectData = false,
                loading = true,
                serverError = false,
                noSubscribe = false,
                subscribeTroubles = false
            )
        }
    }

    fun clearExpiredSubscription() {
        // loadSubscriptionExpiring can set this again on its next successful call.
        uiStateFlow.update { uiState ->
            uiState.copy(expiredSubscription = null)
        }
    }

    // The last 30 days, padded with blank entries at both ends
    fun buildDateList(
        timestamp: Long
    ): MutableList<String> {
        // The result always has 35 entries: indexes 0–3 are blank, index 4 is the timestamp's own
        // day, index 33 is 29 days earlier, and index 34 is blank.
        val dateList = mutableListOf<String>()
        val time = org.joda.time.DateTime(timestamp)
        dateList.add("")
        dateList.add("")
        dateList.add("")
        dateList.add("")
        for (i in 0..29) {
            // minusDays counts calendar days on the local date-time, so the list runs newest
            // first.
            dateList.add(time.toLocalDateTime().minusDays(i).toString(TIME_PATTERN))
        }
        dateList.add("")
        return dateList
    }

    fun getCloudStorageLogs(selectTime: String = "") {
        viewModelScope.launch {
            // An empty selectTime means the first load, which raises loading until success or
            // failure clears it.
            if (selectTime.isNotEmpty()) {
                // selectTime is stored before the request, so retry reloads the chosen day even
                // when this request fails.
                uiStateFlow.update { uiState ->
                    uiState.copy(isLoadingSelectData = true, selectTime = selectTime, serverError = false)
                }
            } else {
                uiStateFlow.update { uiState ->
                    uiState.copy(loading = true, serverError = false)
                }
            }

            val timezoneTimestamp =
                if (selectTime.isNotEmpty()) {
                    // The parsed date is midnight in the default zone, and the request covers from
                    // there to one day later, both sent as epoch-millisecond strings; the first
                    // load sends both as null.
                    DateTime.parse(selectTime, DATE_TIME_FORMATTER)
                } else null
            ViewModelException.vmTryResult(
                operation = { subscriptionRepository.getCloudStorageLogs(
                    houseId,
                    timezoneTimestamp?.millis?.toString(),
                    timezoneTimestamp?.plusDays(1)?.millis?.toString()
                ) },
                successHandler = { cloudStorageLogsResponse ->
                    val dateList = buildDateList(cloudStorageLogsResponse.timestamp)
                    val selectTimeUpdate = if (selectTime.isEmpty()) {
                        // After the first success, selectTime holds the server's current day, so a
                        // later retry asks for that day's window, not an open one.
                        DateTime(cloudStorageLogsResponse.timestamp).toLocalDateTime().toString(TIME_PATTERN)
                    } else selectTime

                    uiStateFlow.update { uiState ->
                        uiState.copy(cloudEvents = cloudStorageLogsResponse.events, nowTime = cloudStorageLogsResponse.timestamp, selectTime = selectTimeUpdate, dates = dateList, isLoadingSelectData = false, loading = false)
                    }
                },
                failureHandler = { err ->
                    val exception = err.cause
                    if (exception is HttpException) {
                        // Only the failure's cause is inspected; any cause that is not an
                        // HttpException sets serverError.
                        when (exception.code()) {
                            // 412 sets noSubscribe.
                            412 -> {
                                uiStateFlow.update { uiState ->
                                    uiState.copy(
                                        isLoadingSelectData = false,
                                        loading = false,
                                        noSubscribe = true
                                    )
                                }
                            }

                            // 423 sets subscribeTroubles.
                            423 -> {
                                uiStateFlow.update { uiState ->
                                    uiState.copy(subscribeTroubles = true, isLoadingSelectData = false, loading = false)
                                }
                            }

                            // 404 counts as an empty day: it clears the events and raises no error
                            // flag.
                            404 -> {
                                uiStateFlow.update { uiState ->
                                    uiState.copy(cloudEvents = listOf(), isLoadingSelectData = false, loading = false)
                                }
                            }

                            else -> uiStateFlow.update { uiState ->
                                uiState.copy(isLoadingSelectData = false, loading = false, serverError = true)
                            }
                        }
                    } else {
                        uiStateFlow.update { uiState ->
                            uiState.copy(isLoadingSelectData = false, loading = false, serverError = true)
                        }
                    }
                }
            )
        }
    }

    fun retry() {
        clearError()
        // If the first load failed, selectTime is still empty, so this repeats the first-load path
        // with no time window.
        getCloudStorageLogs(uiStateFlow.value.selectTime)
    }
}

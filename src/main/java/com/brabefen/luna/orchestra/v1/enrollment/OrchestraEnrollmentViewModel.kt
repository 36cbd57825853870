/*
 * Drives enrolment of the signed-in user in Orchestra and reports progress through two state
 * flows. At construction it loads the current user and puts their email, or a general error, into
 * the view state. A lazy job reuses that user to find owned compatible locks. enroll() waits for
 * the same user, sends the enrolment request and turns HTTP failures into specific statuses. A
 * second flow records an external browser trip, from launched to returned.
 */
package com.brabefen.luna.orchestra.v1.enrollment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.analytics.AnalyticsLogger
import com.brabefen.luna.analytics.LunaAnalyticsLogger
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.v1.repository.OrchestraV1Repository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import retrofit2.HttpException

@ExperimentalCoroutinesApi
class OrchestraEnrollmentViewModel(

    private val repository: OrchestraV1Repository,
    private val analyticsLogger: AnalyticsLogger,
    dispatcher: CoroutineDispatcher? = null
) : ViewModel() {

    /**
     * When a dispatcher is given, the user and lock jobs run on it but are still cancelled with
     * the view model; with null they use viewModelScope unchanged.
     */
    private val scope: CoroutineScope = dispatcher?.let { viewModelScope + it } ?: viewModelScope

    /**
     * The email stays empty until the user load succeeds.
     */
    private val mutableState = MutableStateFlow(ViewState("", OrchEnrollStatus.INIT))
    val state = mutableState.asStateFlow()

    private val mutableBrowserRequest = MutableStateFlow<BrowserRequest?>(null)
    private val browserRequest = mutableBrowserRequest.asStateFlow()

    /**
     * Starts at construction and keeps its result, so enroll() and the lock lookup share one sync
     * call; a failure yields null and sets GENERAL_ERROR.
     */
    private val userDeferred = scope.async(start = CoroutineStart.DEFAULT) {
        when (val userResult = repository.syncAndGetCurrentUserResult()) {
            is AuResult.Success -> {
                mutableState.update { it.copy(userEmail = userResult.value.email) }
                userResult.value
            }
            is AuResult.Failure -> {
                mutableState.update { it.copy(enrollStatus = OrchEnrollStatus.GENERAL_ERROR) }
                null
            }
        }
    }

    /**
     * LAZY means the lookup runs only on the first await through awaitCompatibleLockResponse() or
     * locks. If the user load failed, it gives an empty list without calling the repository.
     */
    private val locksDeferred = scope.async(start = CoroutineStart.LAZY) {
        userDeferred.await()?.let {
            repository.getOrchestraCompatibleOwnedLocks(it)
        } ?: emptyList()
    }

    val browserState: StateFlow<BrowserRequest?>
        get() = browserRequest

    val locks: Deferred<List<Lock>>
        get() = locksDeferred

    /**
     * Suspends until the user and lock lookups both finish; true only if at least one compatible
     * lock was found.
     */
    suspend fun awaitCompatibleLockResponse() : Boolean {
        return locksDeferred.await().isNotEmpty()
    }

    fun clearErrorState() {
        mutableState.update { it.copy(enrollStatus = OrchEnrollStatus.INIT) }
    }

    fun clearPendingBrowserRequest() {
        mutableBrowserRequest.value = null
    }

    fun enroll() {
        viewModelScope.launch {
            // Without a user, the state is left as the GENERAL_ERROR set during loading and no
            // request is sent.
            val user: User = userDeferred.await() ?: return@launch
            mutableState.update { it.copy( enrollStatus = OrchEnrollStatus.PENDING) }
            val id: String = user.userID
            val status = when (val result = repository.enrollInOrchestra(id)) {
                is AuResult.Failure -> {
                    // Errors that are not HTTP errors leave httpError null, so the logged code is
                    // the text "null" and the status falls to GENERAL_ERROR.
                    val httpError = result.error as? HttpException
                    analyticsLogger.logEvent("IHS_enroll_error",
                        mapOf("error" to result.error.toString(),
                        "code" to httpError?.code().toString()))
                    // For example, a 409 response becomes ACCOUNT_ALREADY_USED; any other code,
                    // such as 500, becomes GENERAL_ERROR.
                    when (httpError?.code()) {
                        412 -> OrchEnrollStatus.ACCOUNT_NOT_FOUND
                        409 -> OrchEnrollStatus.ACCOUNT_ALREADY_USED
                        else -> OrchEnrollStatus.GENERAL_ERROR
                    }
                }
                is AuResult.Success -> OrchEnrollStatus.SUCCESS
            }

            mutableState.update { it.copy(enrollStatus = status) }
        }
    }

    fun onBrowserError() {
        clearPendingBrowserRequest()
        mutableState.update { it.copy(enrollStatus = OrchEnrollStatus.GENERAL_ERROR) }
    }

    fun onBrowserResult() {
        // Only an existing request changes: a null request stays null, so a result with nothing
        // pending is ignored.
        mutableBrowserRequest.update {
            it?.copy(
                state = BrowserState.RETURNED
            )
        }
    }

    fun setPendingWebRequest(where: BrowserEvent) {
        // Replaces any earlier pending request, even one not yet returned.
        val newRequest = BrowserRequest(where, BrowserState.LAUNCHED)
        mutableBrowserRequest.value = newRequest
    }

    enum class OrchEnrollStatus {
        INIT,
        PENDING,
        SUCCESS,
        GENERAL_ERROR,
        ACCOUNT_ALREADY_USED,
        ACCOUNT_NOT_FOUND
    }

    data class ViewState(
        val userEmail: String,
        val enrollStatus: OrchEnrollStatus = OrchEnrollStatus.INIT
    )

    data class BrowserRequest(
        val event: BrowserEvent,
        val state: BrowserState
    )

    enum class BrowserState {
        LAUNCHED,
        RETURNED
    }

    enum class BrowserEvent {
        SUBSCRIBE,
        HARDWARE,
        SUPPORT
    }

    /**
     * Ignores modelClass and always builds this view model with a fresh repository and logger; by
     * default it loads on Dispatchers.Default.
     */
    class Factory(val dispatcher: CoroutineDispatcher = Dispatchers.Default) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val apiClient = BrabeFenUtils.getBrabeFenAPI()
            val repository = OrchestraV1Repository(BrabeFenAPIClientWrapper(apiClient))
            val logger = LunaAnalyticsLogger()
            return OrchestraEnrollmentViewModel(repository, logger, dispatcher) as T
        }
    }
}

/*
 * Syncs the current user from the repository, publishes whether they are enrolled, and for
 * enrolled users loads their access requests and logs an analytics event for the outcome. Two
 * state flows carry Processing, Success or Failure results to observers: enrolledState for
 * enrollment and accessListState for the list. loadAccessList can also be called again on its own,
 * and it resets the list state to Processing each time. Factory builds the repository, data store
 * and logger for each new instance.
 */
package com.brabefen.luna.orchestra.v1.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.analytics.AnalyticsLogger
import com.brabefen.luna.analytics.LunaAnalyticsLogger
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.v1.repository.OrchestraV2Repository
import com.brabefen.luna.orchestra.v1.util.OrchestraUserDataStore
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccessRequestListViewModel(
    private val repository: OrchestraV2Repository,
    private val userDataStore: OrchestraUserDataStore,
    private val dispatcher: CoroutineDispatcher,
    application: Application,
    private val analyticsLogger: AnalyticsLogger,
): AndroidViewModel(application) {

    /**
     * Stays Processing until checkEnrollment sets Success with the enrollment flag, or Failure
     * with the exception message.
     */
    val enrolledState: MutableStateFlow<ViewModelResult<Boolean>> =
        MutableStateFlow(ViewModelResult.Processing.forEvent())

    val accessListState: MutableStateFlow<ViewModelResult<List<AccessRequest>>> =
        MutableStateFlow(ViewModelResult.Processing.forEvent())

    init {
        // Runs once per instance on the injected dispatcher, which Factory defaults to
        // Dispatchers.Default.
        viewModelScope.launch(dispatcher) {
            checkEnrollment()
        }
    }

    /**
     * Read again on every access, so getEmptyListMessage uses whichever user is current at call
     * time.
     */
    private val user: User
        get() = User.currentUser()

    fun isSeasonedUser(userId: String): Boolean = userDataStore.isSeasonedDashboardUser(userId)

    private suspend fun reloadUser() = repository.syncAndGetCurrentUser()

    /**
     * An unenrolled user never triggers a list load, so accessListState stays Processing and no
     * analytics event is logged. An exception from the sync or the load replaces an already
     * published Success in enrolledState with Failure.
     */
    suspend fun checkEnrollment() {
        try {
            val user = reloadUser()
            val isUserEnrolled = user.isEnrolledInOrchestraServices()
            enrolledState.value = ViewModelResult.Success.forInitialization(isUserEnrolled)

            if (!isUserEnrolled) {
                return
            }

            val result = loadAccessList()
            analyticsLogger.logEvent(when(result) {
                is AuResult.Success -> "IHS_list_init_get_success"
                is AuResult.Failure -> "IHS_list_init_error"
            })

        } catch (ex: CancellationException) {
            // Cancellation is the type coroutine cancellation throws; other exceptions are
            // handled by the next catch.
            enrolledState.value =
                ViewModelResult.Failure.forInitialization(ex.message)
        } catch (ex: Exception) {
            enrolledState.value =
                ViewModelResult.Failure.forInitialization(ex.message)
        }
    }

    /**
     * Returns a string resource id, so seasoned users see different empty-list text than recently
     * enrolled ones.
     */
    fun getEmptyListMessage(): Int = if (isSeasonedUser(user.userID)) {
        R.string.orihs_dashboard_access_list_empty_msg_seasoned_user
    } else {
        R.string.orihs_dashboard_access_list_empty_msg_recently_enrolled
    }

    suspend fun loadAccessList(): AuResult<List<AccessRequest>> {
        return withContext(dispatcher) {
            accessListState.value = ViewModelResult.Processing.forEvent()
            // Keeps the processing state for at least 500 ms
            val job = viewModelScope.launch { delay(500) }
            val result = repository.loadAccessRequests()
            job.join()
            when(result) {
                is AuResult.Failure -> {
                    accessListState.value = ViewModelResult.Failure.forEvent("Error loading list: ${result.error.message}")
                }
                is AuResult.Success -> {
                    accessListState.value = ViewModelResult.Success.forEvent(value = result.value)
                }
            }
            // The result is returned as well as published, so checkEnrollment can pick the
            // analytics event from it.
            return@withContext result
        }
    }

    class Factory(
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(
        application
    ) {
        /**
         * Builds a new repository over BrabeFenUtils.getBrabeFenAPI(), plus a data store and a
         * logger, on every call, whatever modelClass is passed.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccessRequestListViewModel(
                repository = OrchestraV2Repository(
                    mApiClient = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())
                ),
                userDataStore = OrchestraUserDataStore(application),
                dispatcher = dispatcher,
                application = application,
                analyticsLogger = LunaAnalyticsLogger()
            ) as T
        }
    }
}

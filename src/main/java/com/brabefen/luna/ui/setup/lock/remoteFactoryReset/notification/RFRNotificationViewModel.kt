/*
 * Fetches the remote factory reset status once, when the view model is created, and publishes the
 * outcome as one of three view states. The init block posts a Processing result and then launches
 * on the injected dispatcher. There it asks the repository for the status list and reduces it to
 * one of three states: denied or pending with the first response attached, granted, or no request
 * found. A failed call and an empty list both end as NoResetRequestFound wrapped in Success, never
 * as Failure. Observers read the single MutableLiveData through getLdViewState.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatus
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiSuccessResponse

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class RFRNotificationViewModel @Inject constructor(
    private val remoteFactoryResetRepository: RemoteFactoryResetRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Written only with postValue, so the coroutine running on the injected dispatcher can publish
     * without being on the main thread.
     */
    private val viewStateLiveData: MutableLiveData<ViewModelResult<ViewState>> = MutableLiveData()

    /**
     * Only the denied-or-pending case carries the response, because the screen for it needs the
     * details; the other two only drive navigation.
     */
    sealed class ViewState {
        class FactoryResetDeniedOrPending(val response: FactoryResetStatusResponse) : ViewState()
        object FactoryResetGranted : ViewState()
        object NoResetRequestFound : ViewState()
    }

    init {
        checkRemoteFactoryStatus()
    }

    private fun checkRemoteFactoryStatus() {
        // Posted before the launch so observers show loading before any network result can arrive.
        viewStateLiveData.postValue(ViewModelResult.Processing.Factory.forEvent(0f))
        viewModelScope.launch(dispatcher) {
            val response = remoteFactoryResetRepository.getRemoteFactoryStatus()
            if (response is ApiSuccessResponse) {
                // postStatusState returns Unit, which is non-null, so the run fallback fires only
                // when selectFirstResponse yields null, that is, for an empty list.
                response.body.selectFirstResponse()?.let { postStatusState(it) } ?: run {
                    LOG.error("RFR Notification received but no request in the api.")
                    viewStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.NoResetRequestFound))
                }
            }
            else {
                // Any ApiResponse that is not ApiSuccessResponse lands here and is reported as
                // NoResetRequestFound, the same as an empty list.
                LOG.error("RFR Notification recieved but failed to call the api to get status.")
                viewStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.NoResetRequestFound))
            }
        }
    }

    /**
     * Returns element 0 or null. For example, a list of pending then approved yields pending, and
     * every later entry is ignored.
     */
    private fun List<FactoryResetStatusResponse>.selectFirstResponse(): FactoryResetStatusResponse? {
        return if (this.isNotEmpty()) this[firstIndex] else null
    }

    private fun postStatusState(factoryResetStatusResponse: FactoryResetStatusResponse) {
        // A status outside the listed cases posts nothing, so the last posted Processing result
        // stays current.
        when (factoryResetStatusResponse.status) {
            FactoryResetStatus.RESET_PENDING, FactoryResetStatus.RESET_DENIED -> {
                viewStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.FactoryResetDeniedOrPending(factoryResetStatusResponse)))
            }
            FactoryResetStatus.RESET_APPROVED -> {
                viewStateLiveData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.FactoryResetGranted))
            }
        }
    }

    /**
     * Exposed as read-only LiveData so only this class can post.
     */
    fun getLdViewState(): LiveData<ViewModelResult<ViewState>> = viewStateLiveData
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RFRNotificationViewModel::class.java)
        /**
         * Index read by selectFirstResponse.
         */
        const val firstIndex = 0
    }
}

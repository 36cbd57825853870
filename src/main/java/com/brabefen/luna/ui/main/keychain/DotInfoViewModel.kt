/*
 * Looks up a dot's info through DotRepository on the injected dispatcher and publishes through
 * isDotNotEnrolled whether it lacks an associated device.
 */
package com.brabefen.luna.ui.main.keychain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.dot.data.DotRepository
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class DotInfoViewModel @Inject constructor(
    private val dotRepository: DotRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val notEnrolledState = MutableLiveData<Boolean>()
    val isDotNotEnrolled: LiveData<Boolean> = notEnrolledState

    fun fetchDotEnrollment(dotId: String) {
        viewModelScope.launch(dispatcher) {
            val response = when (val result = dotRepository.getDotInfo(dotId)) {
                is AuResult.Failure -> {
                    logger.error("Get Dot Info failed, the error is " + result.error.message)
                    // A failure counts as not enrolled unless it is an HTTP 403, which yields
                    // false. For example, a 404 or a non-HTTP error gives true.
                    val httpEc = result.error as? HttpException
                    when (httpEc?.code()) {
                        403 -> false
                        else -> true
                    }
                }
                is AuResult.Success -> result.value.associatedDeviceId.isEmpty()
            }
            // postValue is used because this runs on the background dispatcher, not the main
            // thread.
            notEnrolledState.postValue(response)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(DotInfoViewModel::class.java)
    }
}

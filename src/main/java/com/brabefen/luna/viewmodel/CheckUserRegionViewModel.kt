/*
 * Runs the user region check on the IO dispatcher and publishes the repository's AuResult
 * unchanged through one shared LiveData, so observers see both success and failure.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.repository.CheckUserRegionRepository
import com.brabefen.luna.utils.AuResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CheckUserRegionViewModel @Inject constructor(
    private val repository: CheckUserRegionRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Shared across calls: repeated checks overwrite it, and observers get the latest posted
     * result.
     */
    private val checkUserRegionState = MutableLiveData<AuResult<CheckUserRegionResponse>>()

    fun checkUserRegion() {
        viewModelScope.launch(ioDispatcher) {
            // postValue is needed because this runs off the main thread.
            checkUserRegionState.postValue(repository.checkUserRegion())
        }
    }

    /**
     * Read-only view of the state. Observers can subscribe before or after calling
     * checkUserRegion, because LiveData delivers the latest value on subscription.
     */
    val getCheckUserRegionState: LiveData<AuResult<CheckUserRegionResponse>>
        get() = checkUserRegionState

    companion object{
        private val logger: Logger = LoggerFactory.getLogger(CheckUserRegionViewModel::class.java)
    }
}

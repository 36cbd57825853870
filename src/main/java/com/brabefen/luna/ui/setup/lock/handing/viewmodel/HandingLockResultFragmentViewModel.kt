/*
 * Turns a handing result and a break flag, both fixed at construction, into one of four view
 * states. The state is posted once from init as an initialization success for the fragment to
 * observe. The factory in this package supplies both values.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Provides the view state for the result of the handing lock setup step
 */
class HandingLockResultFragmentViewModel(
    private val resultType: HandingResult,
    private val enableBreak: Boolean
) : ViewModel() {

    /**
     * Mutable backing holder, exposed to observers only through the read-only viewState.
     */
    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    sealed class ViewState {
        object SuccessWithContinue: ViewState()
        object SuccessWithComplete: ViewState()
        object Skip: ViewState()
        object Retry: ViewState()
    }

    init {
        // A result outside the three handled values posts nothing, so viewState stays without a
        // value.
        when (resultType) {
            HandingResult.SUCCESSFUL -> {
                // For a successful result, enableBreak true gives SuccessWithComplete and false
                // gives SuccessWithContinue.
                viewStateData.postValue(if (enableBreak) {
                    ViewModelResult.Success.forInitialization(ViewState.SuccessWithComplete)
                } else {
                    ViewModelResult.Success.forInitialization(ViewState.SuccessWithContinue)
                })
            }
            HandingResult.SKIP -> viewStateData.postValue(ViewModelResult.Success.forInitialization(
                ViewState.Skip))
            HandingResult.RETRY -> viewStateData.postValue(ViewModelResult.Success.forInitialization(
                ViewState.Retry))
            else -> {
            }
        }
    }

    companion object {
        val LOG: Logger =
            LoggerFactory.getLogger(HandingLockResultFragmentViewModel::class.java.simpleName)
    }

}

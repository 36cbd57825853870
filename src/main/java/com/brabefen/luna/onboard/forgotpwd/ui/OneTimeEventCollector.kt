/*
 * Collects the view model's one-time events and mirrors password-update progress into a shared
 * Compose boolean. A processing event passes true to setFlagValue for that state, while failure
 * passes false. Success first calls the supplied callback and then passes false. Any other event
 * type is ignored, so the flag keeps its last value.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState

import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class OneTimeEventCollector(
    private val onUpdatePwdSuccess: () -> Unit,
    private val flag: MutableState<Boolean>
) : FlowCollector<ForgotMyPwdViewModel.OneTimeEvent> {
    override suspend fun emit(value: ForgotMyPwdViewModel.OneTimeEvent) {
        when (value) {
            is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdSuccess -> {
                onUpdatePwdSuccess()
                setFlagValue(flag, false)
            }
            is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdProcessing -> {
                setFlagValue(flag, true)
            }
            is ForgotMyPwdViewModel.OneTimeEvent.UpdatePwdFailure -> {
                setFlagValue(flag, false)
            }
            // The phone-step events are for the phone screen.
            else -> Unit
        }
    }
}

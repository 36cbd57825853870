/*
 * Collects verification events from a flow, stores each one in the shared MutableState, and reacts
 * to three of them. EmailVerified logs success, shows a positive banner, waits three seconds, then
 * passes the event's emailVerified value to onEmailVerified. A wrong OTP logs an event and shows a
 * negative banner. Too many attempts shows a negative banner without logging. Any other event is
 * only stored.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.runtime.MutableState
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.VerifyEmailEvent
import com.pelnetro.design.composables.banner.BannerType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyEmailEventCollector(
    private val state: MutableState<VerifyEmailEvent>,
    private val bannerState: BannerState,
    private val successMessage: String,
    private val onEmailVerified: (String) -> Unit,
    private val wrongOtpMessage: String,
    private val attemptsExceededMessage: String
) : FlowCollector<VerifyEmailEvent> {

    override suspend fun emit(value: VerifyEmailEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: VerifyEmailEvent) {
        // The state is set before the branch, so every event reaches the UI, including the ones
        // ignored below.
        state.value = event
        when (event) {
            is VerifyEmailEvent.EmailVerified -> {
                UserSettingAnalytic.log(VerifyEmailPageEvents.EmailVerifiedSuccessfully)
                
                // Only the success banner shows the right icon button.
                bannerState.showBanner(
                    content = successMessage,
                    bannerType = BannerType.POSITIVE_BANNER,
                    showRightIconButton = true
                )
                // Keep the success banner visible before leaving the screen
                delay(3000L)
                // Because emit suspends during the delay, later events wait until it ends.
                // Cancelling the collection during the delay means this callback never runs.
                onEmailVerified(event.emailVerified)
            }
            VerifyEmailEvent.ShowBannerVerifyFail -> {
                UserSettingAnalytic.log(VerifyEmailPageEvents.WrongOtpErrorMessage)
                
                bannerState.showBanner(
                    content = wrongOtpMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = false
                )
            }
            // No analytics event is logged here, unlike the wrong-OTP case.
            VerifyEmailEvent.ShowBannerReachAttempt -> {
                bannerState.showBanner(
                    content = attemptsExceededMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = false
                )
            }
            else -> Unit
        }
    }
}

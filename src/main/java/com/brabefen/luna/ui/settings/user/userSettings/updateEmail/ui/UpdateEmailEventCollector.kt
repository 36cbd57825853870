/*
 * Reacts to one-off events from the update-email flow. A successful validation adjusts the status
 * bar and forwards the result. Invalid-email and max-attempt events clear focus and show a
 * negative banner with the matching preset message. A keyboard-hide event only clears focus, and
 * any other event is ignored.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import android.app.Activity
import android.view.View
import androidx.compose.ui.focus.FocusManager
import androidx.core.view.WindowCompat
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.UpdateEmailEventFlow
import com.pelnetro.design.composables.banner.BannerType
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateEmailEventCollector<T>(
    private val view: View,
    private val onEmailValidated: (stepToken: String, emailValidated: String, useRecaptcha: Boolean) -> Unit,
    private val focusManager: FocusManager,
    private val bannerState: BannerState,
    private val emailInvalidMessage: String,
    private val maxAttemptMessage: String
) : FlowCollector<UpdateEmailEventFlow> {

    override suspend fun emit(value: UpdateEmailEventFlow) {
        when (value) {
            is UpdateEmailEventFlow.EmailValidateSuccess -> {
                // This step is skipped in edit mode, where the view's context is not an activity
                // window. Otherwise the status bar is set to the light appearance before the
                // callback runs.
                if (view.isInEditMode.not()) {
                    (view.context as Activity).window
                        .also {
                            WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = true
                        }
                }
                // Passes the step token, the validated email and the recaptcha flag through in the
                // same order.
                onEmailValidated.invoke(value.stepToken, value.emailValidated, value.useRecaptcha)
            }

            is UpdateEmailEventFlow.OnEmailInvalid -> {
                focusManager.clearFocus()
                bannerState.showBanner(
                    title = null,
                    content = emailInvalidMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = false
                )
            }

            is UpdateEmailEventFlow.OnReachMaxAttempt -> {
                focusManager.clearFocus()
                bannerState.showBanner(
                    title = null,
                    content = maxAttemptMessage,
                    bannerType = BannerType.NEGATIVE_BANNER,
                    showRightIconButton = false
                )
            }

            is UpdateEmailEventFlow.HideKeyboard -> {
                focusManager.clearFocus()
            }

            else -> {}
        }
    }
}

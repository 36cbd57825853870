/*
 * Builds the content of the "third-party account already exists" screen inside a ConstraintLayout
 * scope supplied by the caller. A column of text and login buttons is pinned to the top, and a
 * back-to-home button is pinned to the bottom, both using the same `fraction` margin. Which login
 * buttons appear depends on flags in the UI state. Every button first logs a click event for the
 * already-existing-account page and then calls its callback.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistUiState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Logos

/**
 * Implements a composable `() -> Unit`, so an instance can be passed wherever composable content
 * is expected. It must be invoked inside the ConstraintLayout that owns `scope`, since the
 * references and `parent` come from that scope.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val fraction: Dp,
    private val onBackToHome: () -> Unit,
    private val state: ThirdPartyAccountExistUiState,
    private val onWechatClick: () -> Unit,
    private val onGoogleClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        with(scope){
            // Each of the two references is bound by exactly one `constrainAs` below; reusing one
            // would constrain two children to the same anchors.
            val (messageRef, backRef) = createRefs()
            Column(modifier = Modifier.constrainAs(messageRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // With `fraction` of 48.dp, the column starts 48dp below the parent top, and the
                // back button ends 48dp above the parent bottom.
                top.linkTo(parent.top, margin = fraction)
            }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                PelneTroParagraphMediumText(text = stringResource(id = R.string.setup_third_party_account_exist_message))

                PelneTroVerticalSpacer28()

                // The 16dp spacer sits inside this branch, so it only separates WeChat from Google
                // when WeChat is shown.
                if (state.isWechatInstalled){
                    // Logging happens before `onWechatClick`, so the event is recorded ahead of
                    // any action the callback takes.
                    ThirdPartyDocker(logos = Logos.WX_LOGO, onClick = {
                        RegistrationPageTracking.ALREADY_EXISTED_ACCOUNT.logEventButtonClicked(RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_WECHAT, buttonName = ButtonName.WECHAT.value, scenario = SCENARIO.THIRD_PARTY.value)
                        onWechatClick()
                    })
                    PelneTroVerticalSpacer16()
                }

                // Checked independently of WeChat; if both flags are false, the column holds only
                // the message and the 28dp spacer.
                if (state.isSupportGoogleLogin){
                    ThirdPartyDocker(logos = Logos.GOOGLE_LOGO, onClick = {
                        RegistrationPageTracking.ALREADY_EXISTED_ACCOUNT.logEventButtonClicked(RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_GOOGLE, buttonName = ButtonName.GOOGLE.value, scenario = SCENARIO.THIRD_PARTY.value)
                        onGoogleClick()
                    })
                }

            }

            // `fillMaxWidth` follows `constrainAs`, so the button spans the full width while
            // staying linked to both parent edges.
            PelneTroTertiaryButton(modifier = Modifier
                .constrainAs(backRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom, margin = fraction)
                }
                .fillMaxWidth(),
                text = stringResource(id = R.string.setup_third_party_back_to_homepage),
                onClick = {
                    RegistrationPageTracking.ALREADY_EXISTED_ACCOUNT.logEventButtonClicked(RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_BACK_TO_HOME_PAGE, buttonName = ButtonName.BACK_TO_HOME_PAGE.value, scenario = SCENARIO.THIRD_PARTY.value)
                          onBackToHome()
                })
        }
    }


}

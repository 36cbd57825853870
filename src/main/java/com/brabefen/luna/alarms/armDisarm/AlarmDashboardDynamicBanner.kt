/*
 * Shows the alarm dashboard's banner line in one of two modes, picked by the view state: a
 * localized countdown sentence or a rotating message. In message mode, a coroutine keyed on the
 * message list writes into local Compose state, and AnimatedContent crossfades each time that
 * string changes.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.DynamicBannerMessages
import com.brabefen.luna.alarms.data.dto.DynamicMessageBody
import com.brabefen.luna.ui.common.UiText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

@Composable
fun AlarmDashboardDynamicBanner(dynamicBannerState: DynamicBannerViewState) {

    // Every state other than DisplayCountdown falls through to messages, so only this branch reads
    // the countdown fields, in the resource's order: area names, arm-state name, seconds.
    if (dynamicBannerState.dynamicBannerState == DynamicBannerState.DisplayCountdown) {
        PelneTroLabelSmallText(
            text = stringResource(
                R.string.settings_area_to_armstate_in_time,
                dynamicBannerState.dynamicBannerCountdown.areaNamesJoined.asString(),
                dynamicBannerState.dynamicBannerCountdown.targetArmStateName.asString(),
                dynamicBannerState.dynamicBannerCountdown.secondsRemaining
            ),
            color = MainTheme.colors.contentSecondary
        )
    } else {
        // Starts empty, so the label is blank until the effect sets the first message.
        var messageText by remember { mutableStateOf("") }

        // Cycles through the banner messages endlessly, showing each for five seconds
        LaunchedEffect(key1 = dynamicBannerState.dynamicBannerMessages) {
            // A new message-list value restarts the effect and cancels the running loop, while an
            // empty list clears the text once and starts no loop.
            if (dynamicBannerState.dynamicBannerMessages.messages.isEmpty()) {
                messageText = ""
            }
            else {
                // The loop stops only when the effect is cancelled at a delay. With a single
                // message, the same string is set again each time, so AnimatedContent does not
                // animate.
                while (true) {
                    dynamicBannerState.dynamicBannerMessages.messages.forEach {
                        messageText = it.message
                        delay(5000L)
                    }
                }
            }
        }


        // Fade-out runs from 0 to 400 ms, and fade-in waits 200 ms and then ends at 600 ms, so the
        // two texts overlap between 200 and 400 ms.
        AnimatedContent(
            targetState = messageText,
            transitionSpec = {
                fadeIn(animationSpec = tween(400, 200)) togetherWith
                        fadeOut(animationSpec = tween(400))
            },
            label = "DynamicBannerAnimation"
        ) { targetText ->
            PelneTroLabelSmallText(
                text = targetText

            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun AlarmDashboardDynamicBannerCountdownPreview() {
    AlarmDashboardDynamicBanner(
        DynamicBannerViewState(
            dynamicBannerState = DynamicBannerState.DisplayCountdown,
            dynamicBannerCountdown = DynamicBannerCountdownContent(
                secondsRemaining = 10,
                targetArmStateName = UiText.DynamicString("Away"),
                areaNamesJoined = UiText.DynamicString("Living Room")
            )
        )
    )
}

@Composable
@Preview(showBackground = true)
fun AlarmDashboardDynamicBannerMessagePreview() {
    AlarmDashboardDynamicBanner(
        DynamicBannerViewState(
            dynamicBannerState = DynamicBannerState.DisplayMessages,
            dynamicBannerMessages = DynamicBannerMessages(
                messages = listOf(
                    DynamicMessageBody(
                        resourceId = "123",
                        event = "event",
                        resourceType = "type",
                        message = "What a beautiful day!"
                    )
                )
            )
        )
    )
}

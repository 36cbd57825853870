/*
 * Shows the device-registration entry step of camera onboarding, with a looping Lottie animation
 * chosen from the device code derived from the serial number. HeroWithBodyScreen lays out the
 * animation, an explanatory paragraph and two buttons. Continue calls onContinue, while back and
 * close both call onQuit. Get help opens the registration guide in a web view for the same serial
 * number.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.onboarding.CameraOnboardViewModel
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.ui.common.HeroWithBodyScreen
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * The showHeader flag only toggles the close icon, and the title defaults to the generic
 * register-device string.
 */
@Composable
fun RegisterDeviceAnimatedScreen(
    serialNumber: String,
    onContinue: () -> Unit,
    onQuit: () -> Unit,
    title: String = stringResource(R.string.all_register_device),
    showHeader: Boolean = true,
    showFooter: Boolean = false
) {
    // Only the three listed device codes map to an animation; any other code yields null, which
    // leaves the hero slot empty.
    val animation = when (CameraOnboardViewModel.getDeviceCode(serialNumber)) {
        DeviceCode.EAGLE_INDOOR -> R.raw.camera_blink_indoor
        DeviceCode.EAGLE_DOORBELL -> R.raw.camera_blink_doorbell
        DeviceCode.EAGLE_OUTDOOR -> R.raw.camera_blink_outdoor
        else -> null
    }
    // The composition state's value stays null until the raw resource has loaded, so the hero area
    // is blank at first and fills in on recomposition.
    val composition = animation?.let { rememberLottieComposition(LottieCompositionSpec.RawRes(it)) }?.value
    val body = stringResource(R.string.all_cameras_registration_entry_info)
    // The context is read here during composition because the help button's onClick lambda is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    HeroWithBodyScreen(
        title = title,
        heroImage = { modifier ->
            if (composition != null) {
                // The aspect ratio is width over height, so a 360dp-wide animation is 230.4dp
                // tall; Int.MAX_VALUE iterations make it repeat indefinitely.
                LottieAnimation(
                    composition = composition,
                    modifier = modifier
                        .fillMaxWidth()
                        .aspectRatio(1.5625f),
                    iterations = Int.MAX_VALUE
                )
            }
        },
        bodyContent = { modifier ->
            PelneTroParagraphMediumText(
                text = body,
                modifier = modifier.padding(MainTheme.dimens.spacing16)
            )
        },
        showCloseIcon = showHeader,
        onBackClick = onQuit,
        onCloseClick = onQuit,
        buttons = {
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.all_continue),
                onClick = onContinue
            )
            PelneTroSecondaryButton(
                text = stringResource(id = R.string.all_get_help),
                onClick = {
                    launchWebView(context, serialNumber, WebContentType.RegistrationEntryGuide)
                }
            )

        }
    )
}

/*
 * Shows a keypad firmware-update prompt in two layers. A stateful entry point reads the product
 * image URL from the shared resources view model and passes it, with the caller's texts and
 * callbacks, to a stateless content function. That function picks one of two layouts of the shared
 * single-button information screen. It routes the primary click through the disabled flag before
 * calling onUpdate, and sends back and close to the caller's lambdas. Two previews call the
 * content function directly with fixed strings, one for each layout.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import android.text.Html
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

/**
 * Only the image URL comes from the view model; the title, the messages and the button state all
 * come from the caller.
 */
@Composable
fun KeypadNeedToUpdateScreen(
    keypadResourcesViewModel: KeypadResourcesViewModel,
    title: String,
    infoMessage: String,
    subTextMessage: String,
    primaryButtonText: String,
    isButtonDisabled: Boolean,
    onUpdate: () -> Unit,
    onNavigateBack: () -> Unit,
    showCloseIcon: Boolean,
    onCloseIcon: () -> Unit,
) {
    // collectAsState subscribes to the view model's flow, so a newly emitted URL recomposes the
    // screen with the new image.
    val productImageUrl by keypadResourcesViewModel.productImageUrl.collectAsState()

    KeypadNeedToUpdateContent(
        title = title,
        imageUrl = productImageUrl,
        infoMessage = infoMessage,
        subTextMessage = subTextMessage,
        primaryButtonText = primaryButtonText,
        isButtonDisabled = isButtonDisabled,
        onUpdate = onUpdate,
        onNavigateBack = onNavigateBack,
        showCloseIcon = showCloseIcon,
        onCloseIcon = onCloseIcon,
    )

    // The back handler receives the same onNavigateBack that the content wires to its back button,
    // so both routes end in one callback.
    BackHandler(onBack = onNavigateBack)
}

/**
 * Takes plain values and holds no state, which lets the previews render it without a view model.
 * imageUrl is empty in both previews.
 */
@Composable
fun KeypadNeedToUpdateContent(
    title: String,
    imageUrl: String,
    infoMessage: String,
    subTextMessage: String,
    primaryButtonText: String,
    isButtonDisabled: Boolean,
    onUpdate: () -> Unit,
    onNavigateBack: () -> Unit,
    showCloseIcon: Boolean,
    onCloseIcon: () -> Unit,
){
    // Without a sub text the info message is shown alone; otherwise both are stacked in a column
    if (subTextMessage.isEmpty()) {
        // The shared screen has no enabled state, so a disabled button ignores its clicks.
        SingleButtonInformationScreen(
            title = title,
            infoMessage = infoMessage,
            showCloseIcon = showCloseIcon,
            primaryButtonText = primaryButtonText,
            productImageUrl = imageUrl,
            onPrimaryClick = { if (!isButtonDisabled) onUpdate() },
            onCloseClick = onCloseIcon,
            onBackClick = onNavigateBack,
        )
    } else {
        // Here infoMessage is not passed as the screen's own parameter. It is drawn inside the
        // information slot, above the sub text.
        SingleButtonInformationScreen(
            title = title,
            showCloseIcon = showCloseIcon,
            primaryButtonText = primaryButtonText,
            productImageUrl = imageUrl,
            onPrimaryClick = { if (!isButtonDisabled) onUpdate() },
            onCloseClick = onCloseIcon,
            onBackClick = onNavigateBack,
            information = { informationModifier ->
                Column(
                    modifier = informationModifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The slot's modifier is extended with fillMaxWidth so that the centered texts
                    // center across the whole slot, not just their own width.
                    PelneTroLabelMediumText(
                        text = infoMessage,
                        textAlign = TextAlign.Center,
                    )

                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(
                            top = MainTheme.dimens.spacing16,
                        ),
                        text = subTextMessage,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        )
    }
}

/**
 * With an empty sub text this preview takes the single-message layout. isButtonDisabled = true
 * shows a button whose clicks do nothing.
 */
@Composable
@Preview
fun KeypadNeedToUpdateScreenMercuryPreview() {
    // fromHtml followed by toString keeps only the plain characters and drops any styling, because
    // infoMessage is a String rather than styled text.
    KeypadNeedToUpdateContent(
        title = stringResource(R.string.all_device_update_available),
        imageUrl = "",
        infoMessage =
            Html.fromHtml(
                stringResource(R.string.mercury_keypad_update_firmware_info),
                Html.FROM_HTML_MODE_LEGACY,
            ).toString(),
        subTextMessage = "",
        primaryButtonText = stringResource(R.string.all_continue),
        isButtonDisabled = true,
        onUpdate = {},
        onNavigateBack = {},
        showCloseIcon = true,
        onCloseIcon = {},
    )
}

@Composable
@Preview
fun KeypadNeedToUpdateScreenPandoraPreview() {
    // With a non-empty sub text this preview takes the stacked column layout. The version literal
    // is passed as a format argument to the string resource.
    KeypadNeedToUpdateContent(
        title = stringResource(R.string.all_firmware),
        imageUrl = "",
        infoMessage =
        stringResource(
            R.string.keypad_update_firmware_version,
            "0.18.2",
        ),
        subTextMessage =
        stringResource(
            R.string.keypad_update_firmware_device_need_update,
        ),
        primaryButtonText = stringResource(R.string.all_update_button),
        isButtonDisabled = false,
        onUpdate = {},
        onNavigateBack = {},
        showCloseIcon = false,
        onCloseIcon = {},
    )
}

/*
 * Shows the keypad firmware result screen: the public composable reads the product image URL from
 * KeypadResourcesViewModel and passes it, with the caller's flags and callbacks, to a private
 * content composable. That content picks the title, message, text style and button from upToDate,
 * and disables the primary button while isLoading is true. Three previews render the content with
 * a blank image URL in the outdated, up-to-date and loading states.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.common.InfoContent
import com.brabefen.luna.ui.common.InfoMessageStyle

@Composable
fun KeypadUpToDateScreen(
    keypadResourcesViewModel: KeypadResourcesViewModel,
    firmwareVersion: String,
    upToDate: Boolean = false,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit,
    isLoading: Boolean,
    onCloseIcon: () -> Unit
) {
    // Collected as state, so this screen recomposes whenever the view model emits a new image URL.
    val productUrl by keypadResourcesViewModel.productImageUrl.collectAsState()

    UpToDateContent(
        productImageUrl = productUrl,
        firmwareVersion = firmwareVersion,
        upToDate = upToDate,
        isLoading = isLoading,
        onNavigateBack = onNavigateBack,
        onContinue = onContinue,
        onCloseIcon = onCloseIcon
    )

    // Back handling reuses onNavigateBack, the same callback given to the layout's back click.
    BackHandler {
        onNavigateBack.invoke()
    }
}

@Composable
private fun UpToDateContent(
    productImageUrl: String,
    firmwareVersion: String,
    upToDate: Boolean = false,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit,
    isLoading: Boolean,
    onCloseIcon: () -> Unit
) {
    // With upToDate true the screen gets the up-to-date title, the updated message and a continue
    // button; with false it gets the firmware title, the version label, the updated text as
    // secondary content and no button text.
    val titleRes = if (upToDate) R.string.all_device_up_to_date else R.string.all_firmware
    val contentRes =
        if (upToDate) R.string.all_device_updated_content else R.string.keypad_update_firmware_version
    // When not up to date, the updated-content text moves into this secondary slot; otherwise it
    // is already the main message.
    val content = if (upToDate) null else stringResource(R.string.all_device_updated_content)
    val buttonText = if (upToDate) stringResource(R.string.all_continue) else null

    // firmwareVersion is passed as the format argument of whichever message resource was chosen,
    // for example "0.18.2" in the previews.
    val infoMessage = stringResource(contentRes, firmwareVersion)
    DynamicButtonDynamicBodyScreen(
        imageUrl = productImageUrl,
        title = stringResource(titleRes),
        primaryButtonText = buttonText,
        primaryButtonEnabled = !isLoading,
        showCloseIcon = true,
        closeClick = onCloseIcon,
        backClick = onNavigateBack,
        primaryClick = onContinue,
        bodyContent = {
            InfoContent(
                if (upToDate) InfoMessageStyle.PARAGRAPH else InfoMessageStyle.LABEL_MEDIUM,
                infoMessage,
                content,
                false
            )
        }
    )
}

@Preview
@Composable
fun Preview() {
    UpToDateContent(
        "",
        "0.18.2",
        upToDate = false,
        isLoading = false,
        onNavigateBack = {},
        onContinue = {},
        onCloseIcon = {}
    )
}

@Preview
@Composable
fun PreviewFromSetupPandora() {
    UpToDateContent(
        "",
        "0.18.2",
        upToDate = true,
        isLoading = false,
        onNavigateBack = {},
        onContinue = {},
        onCloseIcon = {}
    )
}

@Preview
@Composable
fun PreviewFromSetupMercury() {
    UpToDateContent(
        "",
        "0.18.2",
        upToDate = true,
        isLoading = true,
        onNavigateBack = {},
        onContinue = {},
        onCloseIcon = {}
    )
}

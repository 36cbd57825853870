package com.brabefen.luna.alarms.hub_setup.secureconnection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen

/**
 * Shown while the hub connection is being made. The close icon only asks for the confirmation
 * dialog through toggleShowDialog(true).
 */
@Composable
fun EstablishSecureConnectionScreen(
    productImageUrl: String,
    toggleShowDialog: (Boolean) -> Unit
) {

    ProgressScreen(
        headingText = stringResource(R.string.connecting_to_hub),
        primaryDescriptionText = stringResource(R.string.connecting_to_the_hub),
        showCloseIconConfirmationPopup = true,
        onClickCloseIcon = { toggleShowDialog(true) },
        imageUrl = productImageUrl
    )
}

@Preview
@Composable
fun EstablishSecureConnectionScreenPreview() {
    EstablishSecureConnectionScreen(
        productImageUrl = "",
        toggleShowDialog = {}
    )
}

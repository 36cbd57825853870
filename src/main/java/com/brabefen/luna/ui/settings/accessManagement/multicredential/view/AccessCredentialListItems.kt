/*
 * Compose pieces shared by the credential list screens: rows, text, dividers, an error card, a
 * loading overlay, a rename sheet and alert dialogs, styled with MainTheme colors and typography.
 * None of them keeps remembered state. Callers pass in the text, banner state and callbacks, and
 * decide when each piece is shown. Rows and text use one horizontal inset so their edges line up.
 * The network, server and partial-failure dialogs all go through the private RetryErrorDialog and
 * differ only in their strings. Credential names in the sheet and dialogs come from
 * credentialNameResource, chosen by credential type.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.showBanner
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.canBeRenamed
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheet
import com.pelnetro.design.composables.selectionPopup.PelneTroSelectionBottomSheetItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * This is the shared inset for rows, text, the error card and its contents. Changing it moves all
 * of their edges together.
 */
private val itemHorizontalPadding = 16.dp

/**
 * Thickness of a divider between list items.
 */
enum class DividerSize(val thickness: Dp) {
    /**
     * This is the only size. MainDivider takes its thickness only from this enum, so a new
     * thickness needs a new entry here.
     */
    ExtraLarge(8.dp)
}

/**
 * A click with an optional accessibility label for the action.
 */
fun Modifier.mainClickable(onClickLabel: String? = null, onClick: () -> Unit): Modifier =
    this.clickable(onClickLabel = onClickLabel, onClick = onClick)

/**
 * Top bar with the title and a leading icon button.
 */
@Composable
fun MainToolbar(title: String, leadIcon: ImageVector, onLeadClick: () -> Unit) {
    // Background and content colors come from the theme, not from the caller, so every toolbar
    // built here looks the same.
    TopAppBar(
        title = { PelneTroLabelMediumText(text = title) },
        navigationIcon = {
            IconButton(onClick = onLeadClick) {
                Icon(imageVector = leadIcon, contentDescription = null, tint = MainTheme.colors.contentPrimary)
            }
        },
        backgroundColor = MainTheme.colors.backgroundPrimary,
        contentColor = MainTheme.colors.contentPrimary
    )
}

/**
 * The banner of bannerState; closing it calls the dismiss callback of the banner's type.
 */
@Composable
fun LunaBanner(accessUserBannerState: BannerState, onDismissPositive: () -> Unit, onDismissNegative: () -> Unit) {
    // showBanner reports which banner type was closed. Only POSITIVE_BANNER goes to
    // onDismissPositive, and every other type goes to onDismissNegative.
    showBanner(
        bannerState = accessUserBannerState,
        onDismiss = { bannerType ->
            if (bannerType == BannerType.POSITIVE_BANNER) {
                onDismissPositive()
            } else {
                onDismissNegative()
            }
        }
    )
}

/**
 * This is secondary-color paragraph text with the shared inset and 12 dp above and below. The
 * caller's modifier is applied before that padding, so the caller's own padding or size sits
 * outside it.
 */
@Composable
fun DescriptionText(modifier: Modifier = Modifier, text: String, textDecoration: TextDecoration? = null) {
    Text(
        modifier = modifier.padding(horizontal = itemHorizontalPadding, vertical = 12.dp),
        text = text,
        style = MainTheme.typography.paragraphMedium,
        color = MainTheme.colors.contentSecondary,
        textDecoration = textDecoration
    )
}

/**
 * A one-line item with an optional label and icon at its end.
 */
@Composable
fun MenuItem(modifier: Modifier = Modifier, text: String, @StringRes endLabel: Int? = null, @DrawableRes endIconId: Int? = null) {
    // fillMaxWidth comes before padding, so the row spans the full width and its content is inset
    // by 16 dp on each side.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = itemHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 measures the text last, in the space left after the end label and icon. This
        // pushes them to the end, and long text wraps instead of squeezing them.
        PelneTroLabelMediumText(modifier = Modifier.weight(1f), text = text)
        if (endLabel != null) {
            // endLabel is a string resource id and is resolved here.
            PelneTroParagraphSmallText(text = stringResource(endLabel), color = MainTheme.colors.contentSecondary)
        }
        if (endIconId != null) {
            // The icon is a fixed 24 dp, with 8 dp before it to separate it from the label or
            // text.
            Icon(
                painter = painterResource(endIconId),
                contentDescription = null,
                tint = MainTheme.colors.contentPrimary,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp)
            )
        }
    }
}

/**
 * An item with a second line under its text when subtext is given.
 */
@Composable
fun DetailedMenuItem(modifier: Modifier = Modifier, text: String, subtext: String? = null) {
    // Arrangement.Center only centers the lines when the caller gives the column more height than
    // its content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = itemHorizontalPadding),
        verticalArrangement = Arrangement.Center
    ) {
        PelneTroLabelMediumText(text = text)
        if (subtext != null) {
            PelneTroParagraphSmallText(text = subtext, color = MainTheme.colors.contentSecondary)
        }
    }
}

@Composable
fun MainDivider(modifier: Modifier = Modifier, size: DividerSize, color: Color) {
    // The thickness comes from size, and the caller picks the color.
    Divider(modifier = modifier, color = color, thickness = size.thickness)
}

/**
 * An item that shows its text, the progress text and a bar filled to progressValue (0 to 1).
 */
@Composable
fun MainProgressListItem(modifier: Modifier = Modifier, primaryText: String, progressText: String, progressValue: Float) {
    // As in DescriptionText, the caller's modifier comes before the padding.
    Column(modifier = modifier.padding(horizontal = itemHorizontalPadding, vertical = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PelneTroLabelMediumText(modifier = Modifier.weight(1f), text = primaryText)
            PelneTroParagraphSmallText(text = progressText, color = MainTheme.colors.contentSecondary)
        }
        // progressValue is passed through unchecked. The indicator clamps it to 0 to 1, so 1.5
        // draws a full bar and -0.2 an empty one.
        LinearProgressIndicator(
            progress = progressValue,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = MainTheme.colors.contentAccent
        )
    }
}

/**
 * A card with a title over its text, for an empty or failed list.
 */
@Composable
fun MainErrorCard(modifier: Modifier = Modifier, title: String, content: String) {
    // The card's padding acts as an outer margin and the column's padding is inside it. Both use
    // the 16 dp inset, so the text sits 32 dp from the area's edge. Elevation 0 leaves the card
    // flat, set apart only by its background.
    Card(modifier = modifier.padding(itemHorizontalPadding), backgroundColor = MainTheme.colors.backgroundSecondary, elevation = 0.dp) {
        Column(modifier = Modifier.padding(itemHorizontalPadding)) {
            PelneTroLabelMediumText(text = title)
            PelneTroParagraphMediumText(modifier = Modifier.padding(top = 8.dp), text = content, color = MainTheme.colors.contentSecondary)
        }
    }
}

/**
 * A spinner over the whole area; the caller's modifier sets how much of what is under it shows.
 */
@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    // The no-op clickable consumes taps, so content beneath the overlay cannot be touched while it
    // shows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary)
            .clickable(enabled = true, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = MainTheme.colors.contentAccent)
    }
}

/**
 * The actions for the selected credential; only renaming is offered here, and only for a
 * credential that can be renamed.
 */
@Composable
fun MultiCredentialSheet(
    modifier: Modifier = Modifier,
    credential: CredentialResponse?,
    credentialType: CredentialType,
    onRename: (CredentialResponse) -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Bottom) {
        // A null credential or one that cannot be renamed leaves an empty column. Otherwise
        // Arrangement.Bottom places the sheet at the bottom of the space the caller gives.
        if (credential != null && credential.canBeRenamed()) {
            PelneTroSelectionBottomSheet {
                // The click lambda captures the smart-cast credential, so onRename gets the same
                // non-null value that passed the check.
                PelneTroSelectionBottomSheetItem(
                    name = stringResource(R.string.credential_rename_credential, credentialNameResource(credentialType)),
                    icon = Icons.PENCIL,
                    onClick = { onRename(credential) }
                )
            }
        }
    }
}

/**
 * Cancel and tapping outside both call onDismiss. Only Try again calls onRetry.
 */
@Composable
private fun RetryErrorDialog(modifier: Modifier, title: String, text: String, onDismiss: () -> Unit, onRetry: () -> Unit) {
    PelneTroAlertDialog(
        modifier = modifier,
        title = title,
        text = text,
        leftButtonText = stringResource(R.string.all_cancel),
        rightButtonText = stringResource(R.string.all_try_again),
        leftButtonAction = onDismiss,
        rightButtonAction = onRetry,
        onDismissRequest = onDismiss
    )
}

@Composable
fun ShowNetworkErrorDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, onRetry: () -> Unit) {
    // The arguments are positional and follow RetryErrorDialog's order: modifier, title, text,
    // onDismiss, onRetry. Swapping the two lambdas would swap what the buttons do.
    RetryErrorDialog(
        modifier,
        stringResource(R.string.network_error_title),
        stringResource(R.string.network_error_dialog_content),
        onDismiss,
        onRetry
    )
}

@Composable
fun ShowServerErrorDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, onRetry: () -> Unit) {
    RetryErrorDialog(
        modifier,
        stringResource(R.string.server_error_title),
        stringResource(R.string.server_error_content),
        onDismiss,
        onRetry
    )
}

/**
 * Shown when only part of an operation on several credentials went through.
 */
@Composable
fun ShowPartialDialog(modifier: Modifier = Modifier, onDismiss: () -> Unit, onRetry: () -> Unit) {
    // This pairs the credential list error title with the general error text.
    RetryErrorDialog(
        modifier,
        stringResource(R.string.credential_list_common_error_title),
        stringResource(R.string.universal_common_error_content),
        onDismiss,
        onRetry
    )
}

/**
 * There is one OK button, and both it and tapping outside call onDismiss. No retry is offered.
 */
@Composable
fun ShowSlotUpperLimitDialog(modifier: Modifier = Modifier, credentialType: CredentialType, onDismiss: () -> Unit) {
    // Unlike the other call sites, credentialNameResource gets a second argument here. Its result
    // fills both the title and the text.
    PelneTroAlertDialog(
        modifier = modifier,
        title = stringResource(R.string.credential_list_max_credential_title, credentialNameResource(credentialType, 2)),
        text = stringResource(R.string.credential_list_max_credential_content, credentialNameResource(credentialType, 2)),
        rightButtonText = stringResource(R.string.all_ok),
        rightButtonAction = onDismiss,
        onDismissRequest = onDismiss
    )
}

/**
 * Asks before a credential is removed from the lock; onUnlock goes on with the removal.
 */
@Composable
fun ShowDeleteCredentialUnlockDialog(credentialType: CredentialType, onUnlock: () -> Unit, onDismiss: () -> Unit) {
    // The name is looked up once and reused for the title and twice in the info text, whose string
    // takes two arguments.
    val name = credentialNameResource(credentialType)
    // Unlike the other dialogs, this one takes no modifier. Cancel and tapping outside call
    // onDismiss, and only OK calls onUnlock.
    PelneTroAlertDialog(
        title = stringResource(R.string.credential_delete_credential, name),
        text = stringResource(R.string.credential_delete_info, name, name),
        leftButtonText = stringResource(R.string.all_cancel),
        rightButtonText = stringResource(R.string.all_ok),
        leftButtonAction = onDismiss,
        rightButtonAction = onUnlock,
        onDismissRequest = onDismiss
    )
}

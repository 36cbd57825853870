/*
 * Renders the access request detail screen from a successful result. The screen has a scrolling
 * column with the provider header, description and link, status and validity rows, and an optional
 * lock section. The four action callbacks go unchanged to the button dock. Click handlers for the
 * link and lock rows are built with ExternalLinkAction and PendingOnlyAction, so each row binds
 * its URL or status when it is composed.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.components.RoundImage
import com.brabefen.luna.orchestra.util.model.impl.expiryDateTimeText
import com.brabefen.luna.orchestra.util.model.impl.endTime
import com.brabefen.luna.orchestra.util.model.impl.startTime
import com.brabefen.luna.orchestra.util.model.impl.statusText
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.ui.common.components.ExpandableTextView
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The suppression covers the generic cast of result. Callers must pass a ViewModelResult.Success,
 * because any other result makes the cast throw.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ScreenBody(
    paddingValues: PaddingValues,
    result: ViewModelResult<out AccessRequest>,
    lockInfo: LockInfo?,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    onAddInstructions: () -> Unit,
    onLinkClick: (String) -> Unit,
    onPendingClick: () -> Unit,
) {
    val accessRequest = (result as ViewModelResult.Success).value
    // This is true if either source names a lock. For example, a null lockId with loaded lockInfo
    // still gives true.
    val hasLock = accessRequest.lockId != null || lockInfo != null
    val status = accessRequest.status

    // The dock is a sibling of the scrolling column and comes after it, so Box draws it on top of
    // the column rather than inside the scroll.
    Box(
        modifier = Modifier
            .padding(paddingValues = paddingValues)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column scrolls with its own remembered state, inside the size bounds set by the Box.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row has a fixed 64dp height, and its logo and label align to the bottom
            // edge.
            Row(
                modifier =
                    Modifier
                        .height(64.dp)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The uri is null when serviceProvider or its providerBranding is missing.
                RoundImage(
                    uri = accessRequest.serviceProvider?.providerBranding?.logoUrl,
                    modifier =
                        Modifier
                            .padding(vertical = 8.dp, horizontal = 16.dp)
                            .size(32.dp),
                )
                // With no provider label, an empty string is shown, so the row keeps its layout.
                PelneTroHeaderSmallText(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = accessRequest.serviceProvider?.providerLabel ?: "",
                )
            }

            // The expandable description appears only when the provider has one.
            accessRequest.serviceProvider?.description?.let { description ->
                ExpandableTextView(
                    modifier = Modifier.fillMaxWidth(),
                    text = description,
                )
            }

            // The link row appears only when descriptionUrl is present, and a click passes that
            // exact URL to onLinkClick.
            accessRequest.serviceProvider?.descriptionUrl?.let { descriptionUrl ->
                PelneTroCompactItem(
                    onClick = ExternalLinkAction(onLinkClick, descriptionUrl),
                    icon = Icons.SQUARE_ARROW_UP.resId,
                    title = stringResource(R.string.external_link),
                )
            }

            // The expiry text takes priority, and the status text is used only when the expiry
            // text is null. toString turns the chosen value into the subtitle.
            PelneTroCompactItem(
                title = stringResource(R.string.orihs_access_request_status_title),
                subtitle = (
                    accessRequest.expiryDateTimeText(LocalContext.current)
                        ?: accessRequest.statusText(LocalContext.current)
                    ).toString(),
                iconRes = getIconForStatus(accessRequest),
                iconTint = MainTheme.colors.contentPrimary,
            )
            // The subtitle is null when the request has no accessTimeWindow.
            PelneTroCompactItem(
                title = stringResource(R.string.orihs_access_request_start_validity_title),
                subtitle = accessRequest.accessTimeWindow?.startTime,
            )
            // The end time is read from the same window as the start time, so both are null
            // together when the window is missing.
            PelneTroCompactItem(
                title = stringResource(R.string.orihs_access_request_end_validity_title),
                subtitle = accessRequest.accessTimeWindow?.endTime,
            )

            // This section needs loaded lockInfo. If the request has only a lockId, hasLock is
            // still true, but these rows are not shown. Tapping the lock row does something only
            // while the request is pending.
            lockInfo?.let { lock ->
                PelneTroCompactItem(
                    title = lock.houseInfo.name,
                    subtitle = lock.name,
                    onClick = PendingOnlyAction(status, onPendingClick),
                )
                // This branch is taken when both the request's lockLocation and the lock's
                // description are null or empty. Otherwise the non-optional chevron row is shown.
                // Both variants call onAddInstructions.
                if (accessRequest.lockLocation.isNullOrEmpty() &&
                    lock.lockDescription.isNullOrEmpty()
                ) {
                    PelneTroListItem(
                        title = stringResource(R.string.ihs_access_request_add_instructions),
                        subtitle = stringResource(R.string.ihs_access_request_optional_subtitle),
                        onClick = onAddInstructions,
                    )
                } else {
                    PelneTroCompactItem(
                        onClick = onAddInstructions,
                        title = stringResource(
                            R.string.orihs_add_instructions_not_optional,
                        ),
                        icon = Icons.CHEVRON_RIGHT.resId,
                    )
                }
            }
        }

        // The arguments are positional, so the order of the four action callbacks must match the
        // dock's parameters.
        AccessRequestButtonDock(
            accessRequest,
            hasLock,
            onFirstAction,
            onSecondAction,
            onThirdAction,
            onFourthAction,
        )
    }
}

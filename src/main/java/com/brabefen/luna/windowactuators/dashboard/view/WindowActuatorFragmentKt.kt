/*
 * Draws the window actuator dashboard's screens in Jetpack Compose: empty, no access, offline,
 * loading, error and the device list, each its own composable that the caller picks. EmptyScreen
 * and OfflineScreen emit into a Column the caller owns, reached through its ColumnScope, while the
 * others fill the space they are given. The list screen puts group, actuator and remote cards into
 * one two-column grid and passes each card the index it has within its own list. GetActuatorStatus
 * turns a state and a connection flag into each card's status line, and ControlModalTopBar adds
 * the optional menu icon above the content.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.pelnetro.design.composables.card.PelneTroControlCard
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Top padding above the empty-state icon. It pushes the icon down from the top bar, or from the
 * top of the column when there is no bar.
 */
private val emptyStateTopInset = 140.dp

/**
 * Top padding above the offline icon. It is larger than the empty-state inset because
 * OfflineScreen draws no top bar.
 */
private val offlineTopInset = 230.dp

/**
 * Bottom padding under the empty-state button, which keeps the button clear of the bottom of the
 * column.
 */
private val buttonBottomInset = 120.dp

private val largeTopInset = 240.dp

private val logger: Logger = LoggerFactory.getLogger(WindowActuatorFragment::class.java.simpleName)

/**
 * The three when blocks are keyed on emptyStateType. The first two have no else branch, so a new
 * EmptyScreenType value must be added to both before this compiles. The button text falls back to
 * the add-devices string. For example, ONLY_LOCK_CONNECTED gives the hub icon, the devices-added
 * message and the add-more-devices button.
 */
@Composable
internal fun EmptyScreen(
    columnScope: ColumnScope,
    showMenu: Boolean,
    emptyStateType: WindowActuatorDashboardViewModel.EmptyScreenType,
    showTopBar: Boolean,
    onMenuClick: () -> Unit,
    onButtonClick: () -> Unit
) {
    val icon = when (emptyStateType) {
        WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR -> Icons.DEVICE_WA_GROUP
        WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_LOCK_CONNECTED -> Icons.DEVICE_WA_HUB
        WindowActuatorDashboardViewModel.EmptyScreenType.NO_DEVICE_CONNECTED -> Icons.INFO_CIRCLE
    }
    val emptyStateMessage = when (emptyStateType) {
        WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR -> R.string.wa_dashboard_no_window_actuators
        WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_LOCK_CONNECTED -> R.string.wa_dashboard_devices_added
        WindowActuatorDashboardViewModel.EmptyScreenType.NO_DEVICE_CONNECTED -> R.string.wa_dashboard_no_devices
    }
    val buttonText = when (emptyStateType) {
        WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_LOCK_CONNECTED -> R.string.wa_dashboard_add_more_devices
        else -> R.string.wa_dashboard_add_devices
    }
    // The bar is emitted before the icon, so in the caller's column it sits above the empty-state
    // content.
    if (showTopBar) {
        ControlModalTopBar(showMenu, onMenuClick)
    }
    // Both align and weight are ColumnScope modifiers, so the content must run inside the caller's
    // scope to use them.
    with(columnScope) {
        PelneTroIcon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = emptyStateTopInset)
                .height(MainTheme.dimens.spacing64)
                .width(MainTheme.dimens.spacing64),
            icon = icon
        )
        PelneTroLabelSmallText(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = MainTheme.dimens.spacing32),
            text = stringResource(emptyStateMessage),
            color = MainTheme.colors.contentSecondary,
        )
        // This weighted spacer takes all the height left in the column and pushes the button down
        // to its bottom edge. That only works when the column has a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        // The same showMenu flag gates the top bar's menu icon, so the add-devices action and the
        // menu appear or hide together.
        if (showMenu) {
            // Padding comes after fillMaxWidth, so the button spans the full width minus 16 on
            // each side.
            PelneTroSecondaryButton(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16,
                        bottom = buttonBottomInset
                    ),
                text = stringResource(buttonText),
                onClick = onButtonClick
            )
        }
    }
}

/**
 * Shows the no-access message centred on the whole screen, with validity put into the string
 * resource as its format argument.
 */
@Composable
internal fun NoAccessScreen(
    validity: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(MainTheme.dimens.spacing64)
                .width(MainTheme.dimens.spacing64),
            icon = Icons.EXCLAMATION_CIRCLE,
        )
        // The wide side padding of 64 narrows the text so a long access-time message wraps into a
        // centred block.
        PelneTroLabelLargeText(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing64,
                    end = MainTheme.dimens.spacing64,
                    top = MainTheme.dimens.spacing24,
                ),
            text = stringResource(id = R.string.wa_dashboard_load_system_no_access_your_access_time, validity),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Picks the title and the tip by isHub. True uses the hub-offline strings, and false uses the
 * system-offline strings.
 */
@Composable
internal fun OfflineScreen(
    columnScope: ColumnScope,
    isHub: Boolean
) {
    with(columnScope) {
        PelneTroIcon(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = offlineTopInset)
                .height(MainTheme.dimens.spacing64)
                .width(MainTheme.dimens.spacing64),
            icon = Icons.WIFI_SLASH,
        )
        PelneTroLabelLargeText(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = MainTheme.dimens.spacing24),
            text = stringResource(
                id = if (isHub) R.string.wa_dashboard_hub_offline
                else R.string.wa_dashboard_system_offline
            )
        )
        // This text has no align modifier, so its horizontal position follows the caller column's
        // horizontalAlignment. textAlign only centres the lines within the text's own width.
        PelneTroParagraphMediumText(
            modifier = Modifier
                .padding(top = MainTheme.dimens.spacing16),
            text = stringResource(
                id = if (isHub) R.string.wa_dashboard_hub_offline_tip
                else R.string.wa_dashboard_system_offline_tip
            ),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A full-size Box centres the spinner and its loading label on both axes.
 */
@Composable
internal fun LoadScreen() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        PelneTroProgressSpinner(
            text = stringResource(id = R.string.loading)
        )
    }
}

/**
 * The column is linked to all four parent edges with the default bias, which centres it both ways
 * inside the full-size ConstraintLayout.
 */
@Composable
internal fun ErrorScreen() {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        val content = createRef()
        Column(
            modifier = Modifier
                .constrainAs(content) {
                    linkTo(start = parent.start, end = parent.end, top = parent.top, bottom = parent.bottom)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon's own align overrides the column's Start alignment, so the icon is centred
            // while the text keeps the column's alignment.
            PelneTroIcon(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(MainTheme.dimens.spacing64)
                    .width(MainTheme.dimens.spacing64),
                icon = Icons.EXCLAMATION_CIRCLE,
            )
            PelneTroLabelLargeText(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing64,
                        end = MainTheme.dimens.spacing64,
                        top = MainTheme.dimens.spacing24,
                    ),
                text = stringResource(id = R.string.wa_dashboard_load_system_error),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The connection flag wins over the state. OBSTRUCTED with isConnected false yields the
 * no-connection text. The UNKNOWN default applies only when the argument is left out. An explicit
 * null falls through to the else branch and also yields the unknown text.
 */
@Composable
fun GetActuatorStatus(
    status: WindowActuatorStatusType? = WindowActuatorStatusType.UNKNOWN,
    isConnected: Boolean
): String {
    // Composable only because stringResource reads the current resources, so it can be called only
    // during composition.
    return if (!isConnected) {
        stringResource(id = R.string.wa_dashboard_no_connection)
    } else {
        when (status) {
            WindowActuatorStatusType.OPEN -> stringResource(id = R.string.wa_dashboard_actuator_status_full)
            WindowActuatorStatusType.CLOSE -> stringResource(id = R.string.wa_dashboard_actuator_status_closed)
            WindowActuatorStatusType.HALF -> stringResource(id = R.string.wa_dashboard_actuator_status_half)
            WindowActuatorStatusType.VENT -> stringResource(id = R.string.wa_dashboard_actuator_status_vent)
            WindowActuatorStatusType.UNKNOWN -> stringResource(id = R.string.wa_dashboard_actuator_status_unknow)
            WindowActuatorStatusType.OBSTRUCTED -> stringResource(id = R.string.wa_dashboard_actuator_status_obstructed)
            WindowActuatorStatusType.MIXED -> stringResource(id = R.string.wa_dashboard_actuator_status_mixed)
            else -> stringResource(id = R.string.wa_dashboard_actuator_status_unknow)
        }
    }
}

@Composable
internal fun SuccessScreen(
    showMenu: Boolean,
    windowActuatorList: WindowActuatorDashBoardListData,
    onMenuClick: () -> Unit,
    onItemClick: (type: AAEDeviceType?, position: Int) -> Unit
) {
    ControlModalTopBar(showMenu, onMenuClick)
    // Groups come first, then actuators, then remotes, all in one fixed two-column grid with 16
    // between cells.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = MainTheme.dimens.spacing16,
                top = MainTheme.dimens.spacing20,
                end = MainTheme.dimens.spacing16,
            ),
        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16),
        horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16)
    ) {
        // Keys are built from the index plus a list prefix, so index 0 of each list gets a
        // distinct key: group_0, actuator_0 and remote_0.
        itemsIndexed(windowActuatorList.groupList, key = { index, _ -> "group_$index" }) { index, item ->
            WindowActuatorGroupItem(info = item, onClick = onItemClick, position = index)
        }
        // Here position is the index within actuatorList, not within the grid. With two groups,
        // the first actuator is still reported as 0.
        itemsIndexed(windowActuatorList.actuatorList, key = { index, _ -> "actuator_$index" }) { index, item ->
            WindowActuatorActuatorItem(info = item, onClick = onItemClick, position = index)
        }
        itemsIndexed(windowActuatorList.remoteList, key = { index, _ -> "remote_$index" }) { index, item ->
            WindowActuatorRemoteItem(info = item, onClick = onItemClick, position = index)
        }
    }
}

/**
 * The weighted spacer fills the row and pushes the icon to the end edge. When showMenu is false
 * the row holds only the spacer but still keeps its top padding.
 */
@Composable
internal fun ControlModalTopBar(
    showMenu: Boolean,
    onMenuClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(top = MainTheme.dimens.spacing12),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Spacer(modifier = Modifier.weight(1f))
        if (showMenu) {
            PelneTroIcon(
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing20)
                    .clickable {
                        onMenuClick()
                    },
                icon = Icons.THREE_DOTS_SLASH,
                tint = MainTheme.colors.contentSecondary,
            )
        }
    }
}

/**
 * A group's card: its name, its state (or no connection while offline), the group picture. A
 * click opens the group's control modal, so it reports no device type.
 */
@Composable
internal fun WindowActuatorGroupItem(
    info: WindowActuatorGroup,
    onClick: (type: AAEDeviceType?, position: Int) -> Unit,
    position: Int
) {
    // A null groupName becomes an empty title. isOnline() drives both the enabled state and the
    // no-connection text.
    PelneTroControlCard(
        title = info.groupName ?: "",
        description = GetActuatorStatus(info.actuatorStatus, info.isOnline()),
        enabled = info.isOnline(),
        icons = Icons.WA_GROUP,
        onClick = { onClick(null, position) }
    )
}

/**
 * An actuator's card: its name, its location (or the placeholder), its state.
 */
@Composable
internal fun WindowActuatorActuatorItem(
    info: WindowActuatorActuator,
    onClick: (type: AAEDeviceType?, position: Int) -> Unit,
    position: Int
) {
    // A null location, or a null name inside it, shows the no-location placeholder. The icon is
    // fixed and does not follow currentState.
    PelneTroControlCard(
        title = info.actuatorName,
        subtitle = info.location?.locationName ?: stringResource(id = R.string.wa_dashboard_no_location_assigned),
        description = GetActuatorStatus(info.currentState, info.isOnline()),
        enabled = info.isOnline(),
        icons = Icons.WA_CLOSED,
        onClick = WaClick(onClick, position)
    )
}

/**
 * A remote's card: its name and location. A click opens the remote's group management.
 */
@Composable
internal fun WindowActuatorRemoteItem(
    info: WindowActuatorRemote,
    onClick: (type: AAEDeviceType?, position: Int) -> Unit,
    position: Int
) {
    // The card passes no description, so a remote shows no status line. The click reports the
    // remote type with the index from remoteList.
    PelneTroControlCard(
        title = info.remoteName,
        subtitle = info.location?.locationName ?: stringResource(id = R.string.wa_dashboard_no_location_assigned),
        enabled = info.isOnline(),
        icons = Icons.WA_REMOTE,
        onClick = { onClick(AAEDeviceType.WINDOW_ACTUATOR_REMOTE, position) }
    )
}

/*
 * Shows the remote groups of one remote and lets a super user pick one to reassign.
 * RemoteGroupListScreen asks the view model for the list when its lifecycle creates, collects
 * viewState, and copies list results into local saveable state. Assign success or assign error
 * results raise a positive or negative banner after a 300 ms delay. Content draws the rows. A tap
 * records the chosen position in the view model and then navigates to the group selection route.
 * Leaving composition resets the view model.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.RemoteGroupManagementViewModel
import com.brabefen.luna.windowactuators.model.RemoteSettingGroupInfo
import com.brabefen.luna.windowactuators.model.group.AssignGroupError
import com.brabefen.luna.windowactuators.model.setup.WaSystemUserType
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One file-level logger shared by the screen and its effect branches.
 */
private val logger: Logger = LoggerFactory.getLogger("RemoteGroupListScreen")

@Composable
fun RemoteGroupListScreen(
    backgroundColor: Int,
    viewModel: RemoteGroupManagementViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    onPressBack: () -> Unit = {},
    onNavigateToRemoteSetting: () -> Unit,
    getGroupNameByIndex: (Int) -> String = { "" }
) {
    val scope = rememberCoroutineScope()
    // The banner flags use remember rather than rememberSaveable, so a configuration change hides
    // any visible banner, while the list data and selected name below survive it.
    var shownPositiveBanner by remember { mutableStateOf(false) }
    var shownErrorBanner by remember { mutableStateOf(false) }
    // Set on each row tap and interpolated into both banner messages, so a banner names the group
    // last chosen here.
    var selectedGroupName by rememberSaveable { mutableStateOf("") }
    var remoteName by rememberSaveable { mutableStateOf("") }
    var groupList by rememberSaveable { mutableStateOf(emptyList<RemoteSettingGroupInfo>()) }
    var userType by rememberSaveable { mutableStateOf(WaSystemUserType.USER) }

    val viewStateLiveData by viewModel.viewState.collectAsState()

    // The list is requested only on the lifecycle create callback, not on each recomposition.
    DisposableEffectWithLifecycle(
        onCreate = { viewModel.getRemoteGroupListData() }
    )

    // Keyed on the collected state, so each new ViewModelResult restarts this block and cancels
    // the previous run.
    LaunchedEffect(viewStateLiveData) {
        when (val result = viewStateLiveData) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing in RemoteGroupListScreen")
            }

            is ViewModelResult.Failure -> {
                // Only AssignGroupError failures raise the error banner; any other failure cause
                // is just logged.
                when (result.cause) {
                    is AssignGroupError -> {
                        logger.warn("viewState failure with AssignGroupError in RemoteGroupListScreen")
                        // Launched in the remembered composition scope instead of the effect's own
                        // scope, so a new viewState arriving within the 300 ms delay does not
                        // cancel the pending banner.
                        scope.launch {
                            delay(300L)
                            shownErrorBanner = true
                        }
                    }
                    else -> logger.warn("viewState failure with no tag in RemoteGroupListScreen")
                }
            }

            is ViewModelResult.Success -> {
                // A RemoteGroupListData result replaces the title, the rows and the user type
                // together; other success states leave them untouched.
                when (val viewState = result.value) {
                    is RemoteGroupManagementViewModel.ViewState.RemoteGroupListData -> {
                        remoteName = viewState.remoteName
                        groupList = viewState.remoteGroups
                        userType = viewState.userType
                    }
                    is RemoteGroupManagementViewModel.ViewState.AssignGroupSuccess -> {
                        scope.launch {
                            delay(300L)
                            shownPositiveBanner = true
                        }
                    }
                    else -> logger.debug("viewState success with no process in RemoteGroupListScreen")
                }
            }
        }
    }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            // The cog action icon is passed only for SUPER_USER; otherwise actionIcon is null.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = remoteName,
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onPressBack,
                        actionIcon = if (userType == WaSystemUserType.SUPER_USER) Icons.COG.resId else null,
                        onActionClick = onNavigateToRemoteSetting
                    )
                },
                content = {
                    Content(
                        modifier = Modifier.padding(it),
                        groupList = groupList,
                        userType = userType
                    ) { groupIndex, groupId, remoteGroupId ->
                        selectedGroupName = getGroupNameByIndex(groupIndex)
                        // The position is stored in the view model before navigating, and the same
                        // name is embedded in the route. For example, tapping the first row gives
                        // groupIndex 2, so getGroupNameByIndex(2) supplies both values.
                        viewModel.setCurrentGroupPosition(RemoteGroupManagementViewModel.GroupPosition(selectedGroupName, remoteGroupId, groupId))
                        navController.navigate("SELECT_GROUP_LIST/$selectedGroupName")
                    }
                }
            )
        }

        // Both banners read selectedGroupName, so their text follows the latest tap. onDismiss
        // clears the matching flag.
        PelneTroPositiveBanner(
            message = stringResource(R.string.remote_group_list_screen_positive_banner, selectedGroupName),
            visible = shownPositiveBanner,
            onDismiss = {
                shownPositiveBanner = false
            },
            hasLeadingIcon = true,
            backgroundColor = Color(backgroundColor)
        )

        PelneTroNegativeBanner(
            message = stringResource(R.string.remote_group_list_screen_negative_banner, selectedGroupName),
            visible = shownErrorBanner,
            onDismiss = {
                shownErrorBanner = false
            },
            hasLeadingIcon = true,
            backgroundColor = Color(backgroundColor)
        )
    }

    // With key Unit this effect is never restarted by recomposition; onDispose runs once, when the
    // screen leaves composition, and calls viewModel.reset().
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("RemoteGroupListScreen leave composition")
            viewModel.reset()
        }
    }
}

/**
 * Lays out a divider followed by one row per group. Rows get a click handler only for super users.
 */
@Composable
fun Content(
    modifier: Modifier,
    groupList: List<RemoteSettingGroupInfo>,
    userType: WaSystemUserType,
    onGroupSelected: (Int, String?, String) -> Unit, // group index, group id (null if no group assigned), remote group id
) {
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item {
            Divider()
        }

        // With an empty list only the leading divider is shown.
        if (groupList.isNotEmpty()) {
            // Icons are chosen by row position: row 0 gets GROUP_2, row 1 GROUP_3, row 2 GROUP_4.
            // getOrNull makes row 3 and beyond fall back to GROUP_1.
            val groupIconResourceList = listOf(
                Icons.DEVICE_WA_REMOTE_GROUP_2,
                Icons.DEVICE_WA_REMOTE_GROUP_3,
                Icons.DEVICE_WA_REMOTE_GROUP_4
            )
            itemsIndexed(groupList) { index, item ->
                PelneTroLargeIconListItem(
                    title = retrieveGroupName(item),
                    icon = groupIconResourceList.getOrNull(index) ?: Icons.DEVICE_WA_REMOTE_GROUP_1,
                    onClick = if (userType == WaSystemUserType.SUPER_USER) {
                        {
                            // Reports the row index plus 2, so row 0 reports 2 and row 1 reports
                            // 3. The group id is null when the row has no linked group.
                            onGroupSelected(index + 2, item.linkedGroup?.groupID, item.remoteGroupID)
                        }
                    } else {
                        // Non-super users get a null onClick for every row.
                        null
                    }
                )
            }
        }
    }
}

/**
 * Composable only because it reads a string resource. It returns the linked group's name, or the
 * "no group assigned" string when linkedGroup or its groupName is null.
 */
@Composable
fun retrieveGroupName(remoteSettingGroupInfo: RemoteSettingGroupInfo): String {
    return remoteSettingGroupInfo.linkedGroup?.groupName
        ?: stringResource(R.string.remote_group_list_screen_no_group_assigned)
}

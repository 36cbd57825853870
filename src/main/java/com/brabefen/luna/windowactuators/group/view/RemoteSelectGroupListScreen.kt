/*
 * Lets the user assign a remote to one window actuator group, or to a default entry, and offers
 * group creation when no groups exist. On first composition the screen asks the view model for the
 * remote's current group. A successful group-info result then triggers the group list fetch, and
 * the list result fills the radio list. Content keeps its own remembered state (groups, selection,
 * loading and saving flags) and updates it from each view state; that state decides which layout
 * is drawn. The selection index is offset by one: index 0 is the default entry and index n is
 * groups[n-1]. Pressing assign either links that group's id or, for the default entry, unlinks the
 * remote.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.RemoteGroupManagementViewModel
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.group.AssignGroupError
import com.brabefen.luna.windowactuators.model.group.GetGroupError
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("RemoteSelectGroupListScreen")

@Composable
fun RemoteSelectGroupListScreen(
    model: RemoteGroupManagementViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    title: String? = "",
    onCreateNewGroup: () -> Unit
) {

    // Keyed on Unit, so it runs once each time this composable enters the composition. It starts
    // the load chain that handleSuccess continues.
    LaunchedEffect(Unit) {
        model.getCurrentGroupPosition()
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    SettingTopBar(
                        title = title,
                        onBack = {
                            controller.popBackStack()
                        }
                    )
                }
            ) {
                // A null group id means the default entry was chosen, so the remote is unlinked;
                // any non-null id is linked.
                Content(
                    modifier = Modifier.padding(it),
                    model = model,
                    onAssignGroup = { groupId ->
                        logger.debug("Assign group process")
                        groupId?.let { model.linkGroupToRemote(it) } ?: model.unlinkGroupToRemote()
                    },
                    onCreateGroup = {
                        logger.debug("create window actuator group")
                        onCreateNewGroup()
                    },
                    onNavigateUp = {
                        controller.navigateUp()
                    }
                )
            }
        }
    }
}

@Composable
private fun Content(
    modifier: Modifier,
    model: RemoteGroupManagementViewModel,
    onAssignGroup: (String?) -> Unit,
    onCreateGroup: () -> Unit,
    onNavigateUp: () -> Unit
) {

    // Every new view state value re-keys the LaunchedEffect below, which routes it to one of the
    // three handlers.
    val viewState by model.viewState.collectAsState()

    var groups: List<WindowActuatorGroup> by remember { mutableStateOf(listOf()) }
    var isSaving: Boolean by remember { mutableStateOf(false) }
    // -1 matches no radio item, so nothing is checked until list data supplies a selection or the
    // user taps an item.
    var currentSelectedIndex: Int by remember { mutableStateOf(-1) }
    var remoteGroupId: String? by remember { mutableStateOf(null) }
    // Starts true so the spinner shows from the first frame. It is cleared only by list data or by
    // a GetGroupError.
    var isLoading: Boolean by remember { mutableStateOf(true) }

    fun handleProcessing(processing: ViewModelResult.Processing<RemoteGroupManagementViewModel.ViewState>) {
        // Processing results are told apart only by their string tag; any other tag changes no
        // state and is just logged.
        when (processing.tag) {
            "assign_remote_group" -> {
                isSaving = true
            }
            "get_group_list" -> {
                isLoading = true
            }
            else -> {
                logger.debug("handleProcessing in RemoteSelectGroupListScreen no process")
            }
        }
    }

    fun handleSuccess(success: ViewModelResult.Success<RemoteGroupManagementViewModel.ViewState>) {
        // The group list is requested only after the current group info arrives successfully, so
        // the two loads always run in this order.
        when (val successData = success.value) {
            is RemoteGroupManagementViewModel.ViewState.GroupInfo -> {
                remoteGroupId = successData.groupInfo?.groupId

                model.getGroupListData()
            }
            is RemoteGroupManagementViewModel.ViewState.GroupListData -> {
                isLoading = false
                groups = successData.groups
                // The value is used directly as a radio index, with 0 meaning the default entry
                // and n meaning groups[n-1].
                currentSelectedIndex = successData.currentSelection
            }
            is RemoteGroupManagementViewModel.ViewState.AssignGroupSuccess -> {
                isSaving = false
                // A successful assignment closes the spinner and leaves the screen.
                onNavigateUp()
            }
            else -> {
                logger.debug("viewState success with no data in RemoteSelectGroupListScreen")
            }
        }
    }

    fun handleFailure(failure: ViewModelResult.Failure) {
        logger.error("view model fail ${failure.error}")
        // Failures are sorted by the type of their cause, not by tag. An AssignGroupError also
        // navigates up, so the user leaves the screen whether the save succeeds or fails.
        when (failure.cause) {
            is AssignGroupError -> {
                isSaving = false
                onNavigateUp()
            }
            is GetGroupError -> {
                // Only the spinner is cleared. The layout then shows whatever groups are held; on
                // a first load that list is still empty, so the create-group tip appears.
                isLoading = false
            }
            else -> {
                logger.debug("viewState failure with no tag in RemoteSelectGroupListScreen")
            }
        }
    }

    // Runs again only when viewState changes to an unequal value; a repeated equal state is not
    // handled twice.
    LaunchedEffect(viewState) {
        when (val state = viewState) {
            is ViewModelResult.Processing -> handleProcessing(state)
            is ViewModelResult.Success -> handleSuccess(state)
            is ViewModelResult.Failure -> handleFailure(state)
            else -> {}
        }
    }

    val spacing16 = MainTheme.dimens.spacing16

    // While loading, a centred spinner replaces the whole content, including the list and the
    // button dock.
    if (isLoading) {
        Column(
            verticalArrangement = Arrangement.Center,
            modifier = modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProgressSpinnerModalDefaultText()
        }
    } else {
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .padding(top = MainTheme.dimens.spacing16)
        ) {
            // The list and assign button appear only when at least one group exists; otherwise the
            // tip and create button are shown.
            if (groups.isNotEmpty()) {
                val (groupList, buttonDock) = createRefs()

                LazyColumn(
                    modifier = Modifier.constrainAs(groupList) {
                        top.linkTo(parent.top)
                        // The list is stretched between the top of the screen and the dock, with a
                        // 16-unit gap. This keeps the last item from being hidden behind the
                        // button.
                        bottom.linkTo(buttonDock.top, margin = spacing16)
                        height = Dimension.fillToConstraints
                    }
                ) {
                    // Index 0 is the default entry; the groups follow from index 1
                    item {
                        PelneTroLargeIconRadioItem(
                            title = stringResource(id = R.string.remote_select_group_list_screen_default_name),
                            imageVector = Icons.DEVICE_WA_GROUP.resId,
                            checked = currentSelectedIndex == 0,
                            onClick = {
                                currentSelectedIndex = 0
                            }
                        )
                    }
                    // Each group is shown one slot after its list position. For example, groups[2]
                    // is radio index 3, because slot 0 belongs to the default entry.
                    groups.forEachIndexed { index, group ->
                        item {
                            // The device count is a string. A null or non-numeric value becomes 0,
                            // which selects the plural form and also appears as the number in the
                            // subtitle.
                            val deviceCount = group.deviceCount?.toIntOrNull() ?: 0
                            PelneTroLargeIconRadioItem(
                                title = group.groupName ?: "",
                                imageVector = Icons.DEVICE_WA_GROUP.resId,
                                subtitle = pluralStringResource(
                                    R.plurals.remote_select_group_list_screen_device_plural,
                                    deviceCount,
                                    deviceCount
                                ),
                                checked = currentSelectedIndex == (index + 1),
                                onClick = {
                                    currentSelectedIndex = index + 1
                                }
                            )
                        }
                    }
                }

                PelneTroButtonDock(
                    modifier = Modifier.constrainAs(buttonDock) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                ) {
                    // The radio index is turned back into a group. For example, index 3 sends
                    // groups[2].groupId, and index 0 sends null for the default entry.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.remote_select_group_list_screen_assign),
                        onClick = {
                            if (currentSelectedIndex == 0) {
                                onAssignGroup(null)
                            } else {
                                onAssignGroup(groups[currentSelectedIndex - 1].groupId)
                            }
                        }
                    )
                }
            } else {
                val (tipText, buttonDock) = createRefs()

                PelneTroParagraphMediumText(
                    text = stringResource(id = R.string.remote_select_group_list_screen_tip),
                    modifier = Modifier
                        .padding(horizontal = MainTheme.dimens.spacing16)
                        .constrainAs(tipText) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // Only the top is linked vertically, so fillToConstraints sizes the
                            // tip text from the top constraint alone.
                            height = Dimension.fillToConstraints
                        },
                    textAlign = TextAlign.Center
                )

                PelneTroButtonDock(
                    modifier = Modifier.constrainAs(buttonDock) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                ) {
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.remote_select_group_list_screen_create_group),
                        onClick = {
                            onCreateGroup()
                        }
                    )
                }
            }

            // The saving modal is drawn over whichever layout is showing. It stays until an assign
            // success or an AssignGroupError clears isSaving.
            if (isSaving) {
                PelneTroProgressSpinnerModal(text = stringResource(id = R.string.saving_text))
            }
        }
    }
}

@Composable
private fun SettingTopBar(title: String?, onBack: () -> Unit) {
    // A null title is shown as an empty string, matching the default of the outer screen's title
    // parameter.
    PelneTroTopBar(
        title = title ?: "",
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack
    )
}

/*
 * Shows the settings screen for a window group: it asks the view model for the group's info once,
 * then turns each view model result into local Compose state that drives the screen. A Processing
 * result tagged "delete_group" shows a spinner. A RemoveGroupSuccess result calls groupRemoved.
 * GroupInfoData fills the name field. A Failure caused by DeleteGroupException hides the spinner
 * and shows a negative banner. Removing the group only starts after the user confirms in the
 * dialog, which calls deleteWindowGroup.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.utils.encodeBase64Url
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel
import com.brabefen.luna.windowactuators.model.group.EditGroupException
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger for the debug and error messages written while handling view model results.
 */
private val logger: Logger = LoggerFactory.getLogger("GroupSettingsScreen")

@Composable
fun GroupSettingsScreen(
    initialBannerColor: Int,
    groupSettingsViewModel: EditWindowGroupViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    onBackClickListener: () -> Unit = {},
    groupRemoved: () -> Unit = {}
) {
    // collectAsState makes the screen recompose each time the view model emits a new result.
    val viewModelState: State<ViewModelResult<EditWindowGroupViewModel.ViewState>> = groupSettingsViewModel.viewState.collectAsState()
    // Local copy of the group name. It starts empty and is replaced whenever a GroupInfoData
    // success arrives, so any text typed before that result is lost.
    var deviceNameState by remember { mutableStateOf("") }
    var showRemoveConfirmation by remember { mutableStateOf(false) }
    var showProgressSpinner by remember { mutableStateOf(false) }
    // Set to true only when group removal fails. The banner's onDismiss callback sets it back.
    var bannerVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, so the info request runs once when the screen enters composition and not on
    // each recomposition.
    LaunchedEffect(Unit) {
        groupSettingsViewModel.getWindowGroupInfo()
    }

    val viewState = viewModelState.value
    // Restarts each time the observed result changes. A new result equal to the previous one does
    // not run the handling again.
    LaunchedEffect(viewState) {
        // Reads the current result again inside the effect. This shadows the outer viewState.
        val viewState = viewModelState.value

        when {
            viewState is ViewModelResult.Processing<EditWindowGroupViewModel.ViewState> -> {
                logger.debug("Processing")
                // Only the delete request turns the spinner on. Processing with any other tag
                // leaves the spinner as it was.
                if (viewState.tag == "delete_group") {
                    showProgressSpinner = true
                }
            }

            viewState is ViewModelResult.Success<EditWindowGroupViewModel.ViewState> -> {
                when (viewState.value) {
                    is EditWindowGroupViewModel.ViewState.RemoveGroupSuccess -> {
                        // Removal finished, so control passes to the caller. showProgressSpinner
                        // is not reset on this path.
                        groupRemoved.invoke()
                    }

                    is EditWindowGroupViewModel.ViewState.GroupInfoData -> {
                        // Copies the loaded name into the input field so the user can see and edit
                        // it.
                        deviceNameState = (viewState.value as EditWindowGroupViewModel.ViewState.GroupInfoData).name
                    }

                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }

            viewState is ViewModelResult.Failure -> {
                logger.error("view model fail ${viewState.error}")
                // Failures are sorted by the cause of their error. Only DeleteGroupException
                // changes the screen. Every other failure is just logged.
                when (viewState.error.cause) {
                    is EditGroupException.DeleteGroupException -> {
                        // Hides the spinner shown for "delete_group" and shows the banner, so the
                        // user learns the removal failed.
                        showProgressSpinner = false
                        bannerVisible = true
                    }

                    else -> {
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    SettingTopBar(onBackClick = { onBackClickListener() })
                },
            ) { innerPadding ->
                Column (
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroSectionHeader(title = stringResource(R.string.group_settings_screen_group_name))
                    // The trailing pencil action passes the field's current text, encoded with
                    // encodeBase64Url, as the wa_device_name argument of the EDIT_GROUP_NAME
                    // route.
                    PelneTroInputField(
                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                        value = deviceNameState,
                        onValueChange = { deviceNameState = it },
                        enabled = true,
                        trailingIcon = Icons.PENCIL,
                        trailingAction = { navController.navigate("EDIT_GROUP_NAME?EditWindowGroupActivity.wa_device_name=${deviceNameState.encodeBase64Url()}") },
        label = null
)
                    PelneTroVerticalSpacer28()
                    PelneTroSectionHeader(title = stringResource(R.string.universal_utilities))
                    // Opens device management through the MANAGE_GROUP_DEVICES route.
                    PelneTroCompactItem(
                        title = stringResource(R.string.group_settings_screen_manage_group_devices),
                        onClick = { navController.navigate("MANAGE_GROUP_DEVICES") }
                    )
                    // Only opens the confirmation dialog. Nothing is deleted until the dialog's
                    // right button is pressed.
                    PelneTroCompactItem(
                        title = stringResource(R.string.group_settings_screen_remove_group),
                        onClick = { showRemoveConfirmation = true },
                    )
                }
                // Drawn after the Column in the Scaffold content while a delete is in progress.
                if (showProgressSpinner) {
                    PelneTroProgressSpinnerModal(
                        text = stringResource(R.string.wa_group_settings_screen_processing_text)
                    )
                }
                // alert to remove
                if (showRemoveConfirmation) {
                    // Cancel and dismissing both just close the dialog. The remove button closes
                    // it first and then calls deleteWindowGroup, whose "delete_group" Processing
                    // result turns on the spinner.
                    PelneTroAlertDialog(
                        title = stringResource(R.string.wa_group_settings_screen_remove_group_title),
                        text = stringResource(R.string.wa_group_settings_screen_remove_group_content),
                        leftButtonAction = { showRemoveConfirmation = false },
                        onDismissRequest = { showRemoveConfirmation = false },
                        leftButtonText = stringResource(R.string.all_cancel),
                        rightButtonAction = {
                            showRemoveConfirmation = false
                            groupSettingsViewModel.deleteWindowGroup()
                        },
                        rightButtonText = stringResource(R.string.all_remove)
                    )
                }
            }
        }

        // initialBannerColor is an ARGB Int converted to a Compose Color. The banner's visibility
        // follows bannerVisible, and whatever visibility the banner reports through onDismiss is
        // written back to that flag.
        PelneTroNegativeBanner(
            message = stringResource(R.string.wa_group_settings_screen_banner_content),
            visible = bannerVisible,
            backgroundColor = Color(initialBannerColor),
            hasLeadingIcon = true,
            onDismiss = { visibility ->
                bannerVisible = visibility
            }
        )
    }
}

/**
 * Top bar showing the screen title and a left-arrow icon. Pressing the icon calls onBackClick,
 * which the screen forwards to onBackClickListener.
 */
@Composable
private fun SettingTopBar(onBackClick: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.group_settings_screen_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBackClick
    )
}

/*
 * Lets the user pick one security area during alarm device setup and passes that choice to the
 * next setup step. The fragment hosts a Compose screen. On first composition it asks its own view
 * model for the areas of the alarm held in the activity-wide setup data, then draws whatever
 * result state that view model emits. A loading state shows a spinner, a failure shows an error
 * screen with retry and close, and success shows a selectable list with a continue button. The
 * chosen area is written into the shared setup data before navigating to the device location step.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class ChooseSecurityAreaFragment : Hilt_ChooseSecurityAreaFragment() {

    /**
     * Scoped to this fragment, so the loaded area list lives only as long as this screen does.
     */
    val viewModel: ChooseSecurityAreaViewModel by viewModels()
    /**
     * Shared with the other setup screens of the activity; it supplies the alarm id read here and
     * receives the chosen area id.
     */
    val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    /**
     * Reached only after the user confirms in the quit dialog, and it leaves the whole setup flow
     * rather than just this screen.
     */
    private fun onDismissSetup() {
        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
    }

    /**
     * Reloads with the same alarm id as the first load, so the screen goes back through the view
     * model's result states.
     */
    private fun onTryAgainClicked() {
        viewModel.getSecurityAreas(setupDataViewModel.alarmSetupData.alarmId)
    }

    /**
     * Wraps the id in a single-element list because the setup data takes a list of area ids. This
     * must run before navigating so the next screen reads the updated setup data.
     */
    fun onContinueClicked(area: SecurityArea) {
        setupDataViewModel.alarmSetupData.setAreaId(listOf(area.areaId))
        findNavController().navigate(
            ChooseSecurityAreaFragmentDirections.actionSecurityAreaFragmentToDeviceLocationFragment()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Collecting the state flow recomposes the screen each time the view model
                // publishes a new result.
                val viewState by viewModel.viewState.collectAsState()

                // Keyed on Unit, so the load runs once when this content enters composition, not
                // on every recomposition; a recreated view loads again.
                LaunchedEffect(Unit) {
                    viewModel.getSecurityAreas(setupDataViewModel.alarmSetupData.alarmId)
                }

                ChooseSecurityAreaScreen(
                    viewState,
                    ::onDismissSetup,
                    ::onTryAgainClicked,
                    ::onBackClicked,
                    ::onContinueClicked
                )
            }
        }
    }
}

/**
 * Holds no state except the quit dialog flag. Every action is a callback, so the caller decides
 * what retry, back, quit and selection do.
 */
@Composable
fun ChooseSecurityAreaScreen(
    result: ViewModelResult<List<SecurityArea>>,
    onQuitConfirmed: () -> Unit = {},
    onRetry: () -> Unit = {},
    onBack: () -> Unit = {},
    onAreaSelected: (SecurityArea) -> Unit = {}
) {
    // Kept with remember, so the flag survives recomposition but is reset when this composable
    // leaves composition.
    var isQuitDialogVisible by remember { mutableStateOf(false) }

    // Drawn together with whichever result branch follows, so once opened the dialog sits over the
    // error screen.
    if (isQuitDialogVisible) {
        QuitDeviceSetUpConfirmationDialog(
            onCancel = { isQuitDialogVisible = false },
            onDismissSetup = onQuitConfirmed
        )
    }

    // The error screen's close button only opens the confirmation dialog and does not quit
    // directly. Result types not listed here fall into the empty else branch and draw nothing
    // apart from the dialog.
    when (result) {
        is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
        is ViewModelResult.Failure -> ErrorScreen(
            title = stringResource(id = R.string.choose_hub_error_getting_user_hubs_title),
            message = stringResource(R.string.choose_hub_error_getting_user_hubs_description),
            showClose = true,
            showBack = false,
            showSecondary = false,
            primaryText = stringResource(id = R.string.try_again),
            onCloseClick = {
                isQuitDialogVisible = true
            },
            onPrimaryClick = { onRetry() },
            showTertiary = false
        )
        is ViewModelResult.Success -> {
            MainTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // The top bar's back arrow calls onBack, and the Scaffold's content padding is
                    // handed to the list so the content starts below the bar.
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(id = R.string.device_setup_choose_security_area_title),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = onBack
                            )
                        }
                    ) { padding ->
                        SecurityAreasList(
                            modifier = Modifier.padding(padding),
                            areas = result.value,
                            onContinue = onAreaSelected
                        )
                    }
                }
            }
        }
        else -> {
        }
    }
}

@Preview
@Composable
fun ChooseSecurityAreaScreenPreview() {
    val viewModel: Any = viewModel()
    ChooseSecurityAreaScreen(result = viewModel as ViewModelResult<List<SecurityArea>>)
}

/**
 * Both the row's clickable modifier and the radio item's own onClick report the same area, so
 * tapping anywhere on the row selects it.
 */
@Composable
fun SecurityAreaItem(
    area: SecurityArea,
    selected: Boolean,
    onSelect: (SecurityArea) -> Unit
) {
    PelneTroRadioItem(
        modifier = Modifier.clickable { onSelect(area) },
        title = area.name.orEmpty(),
        subtitle = (area.hubFirmwareAreaId ?: AreaId.AREA_1).areaName,
        checked = selected,
        onClick = { onSelect(area) }
    )
}

/**
 * Keeps the selection local; the caller learns of it only when continue is pressed.
 */
@Composable
fun SecurityAreasList(modifier: Modifier, areas: List<SecurityArea>, onContinue: (SecurityArea) -> Unit) {
    // The first area starts selected, so continue always has a value to send. The list must be
    // non-empty, because first() throws NoSuchElementException on an empty list. As remember has
    // no key, a new areas list keeps the earlier selection.
    var selectedArea by remember { mutableStateOf(areas.first()) }
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        // Three references stack the layout vertically: the description pinned to the top, the
        // list below it, and the button dock at the bottom.
        val (description, list, button) = createRefs()
        val paddings = MainTheme.dimens.spacing16
        PelneTroParagraphMediumText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = MainTheme.dimens.spacing28,
                    bottom = MainTheme.dimens.spacing20
                )
                .padding(horizontal = paddings)
                .constrainAs(description) {
                    top.linkTo(parent.top)
                },
            text = stringResource(id = R.string.device_setup_choose_security_area_description)
        )
        LazyColumn(
            modifier = Modifier.constrainAs(list) {
                top.linkTo(description.bottom)
            }
        ) {
            // A row is checked when its area equals the stored one; picking a row replaces the
            // stored area, which recomposes the checked state of every row.
            items(areas) { area ->
                SecurityAreaItem(
                    area = area,
                    selected = area == selectedArea,
                    onSelect = { selectedArea = it }
                )
            }
        }
        PelneTroButtonDock(
            modifier = Modifier.constrainAs(button) {
                // Anchored to the parent's bottom using the same spacing16 value that pads the
                // description's sides.
                bottom.linkTo(parent.bottom, margin = paddings)
            }
        ) {
            // Sends whichever area is selected at the time of the tap, which is the first area if
            // the user changed nothing.
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.continue_string),
                onClick = {
                    onContinue(selectedArea)
                }
            )
        }
    }
}

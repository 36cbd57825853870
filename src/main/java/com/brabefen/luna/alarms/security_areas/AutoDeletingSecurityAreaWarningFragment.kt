/*
 * Shows a warning screen that lists the security areas about to be emptied and the house users
 * affected, then runs a save-then-delete sequence and navigates on its outcome. The fragment hosts
 * a Compose view. It passes in navigation arguments and a view model shared at activity scope, and
 * supplies callbacks that pick the next destination. The composable loads the affected users once
 * and collects three view-model streams: a saved-change result that starts deletion of empty
 * areas, a deletion result that fires the success or failure callback, and a security-area result
 * that starts sensor assignment. The primary button starts the chain, either by adding a new area
 * or by moving sensors directly.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.isViewModelResultSuccess
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

/**
 * Warns the user about security areas that will be left without sensors and routes to the
 * next screen depending on the outcome.
 */

@AndroidEntryPoint
class AutoDeletingSecurityAreaWarningFragment: Hilt_AutoDeletingSecurityAreaWarningFragment() {

    /**
     * The view model is scoped to the activity, so the selected area, the alarm id and any pending
     * area name are shared with the other screens of this flow.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()
    private val navArgs: AutoDeletingSecurityAreaWarningFragmentArgs by navArgs()

    /**
     * Resets the users view state before popping because the activity-scoped view model outlives
     * this fragment and would otherwise keep it.
     */
    private fun onNavigateBack() {
        viewModel.resetUsersViewState()
        findNavController().popBackStack()
    }

    /**
     * Picks the destination after the empty areas were deleted. An active removal flow or a
     * pending new area name returns to the area list for the alarm. Otherwise the area whose id
     * matches the navigation argument becomes the selected area and the sensor screen opens with
     * true. If the area list is not loaded, it falls back to the area list.
     */
    private fun onSuccess() {
        if (viewModel.removeSecurityAreaFlow || viewModel.securityAreaName.isNotBlank()) {
            // Navigate back to the security areas
            findNavController().navigate(
                AutoDeletingSecurityAreaWarningFragmentDirections.actionSecurityAreas(viewModel.alarmId)
            )
        }
        else {  // Not removing and no area name set. Check view state.
            val vs = viewModel.securityAreasViewState.value
            // The view state is read once here, not observed. If the loaded list has no area with
            // the argument id, first throws NoSuchElementException.
            if (vs is ViewModelResult.Success) {
                // Get the security area for id
                val sa = vs.value.first { it.areaId == navArgs.securityAreaId }
                // The composable's security-area effect reads selectedSecurityArea.areaId when it
                // adds sensors.
                viewModel.selectedSecurityArea = sa
                findNavController().navigate(
                    AutoDeletingSecurityAreaWarningFragmentDirections.actionSensors(true)
                )
            } else {
                findNavController().navigate(
                    AutoDeletingSecurityAreaWarningFragmentDirections.actionSecurityAreas(viewModel.alarmId)
                )
            }
        }
    }

    /**
     * Called when saving the change fails; opens area selection with true.
     */
    fun onAssignSensorsFailed() {
        findNavController().navigate(
            AutoDeletingSecurityAreaWarningFragmentDirections.actionSelectSecurityArea(true)
        )
    }

    /**
     * Called when deleting the emptied areas does not succeed; opens the remove-area screen with
     * false.
     */
    fun onDeleteFailed() {
        findNavController().navigate(
            AutoDeletingSecurityAreaWarningFragmentDirections.actionRemoveAreaNoSensors(
                false
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is discarded and replaced by the ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)
        // The status bar colour is captured once and used as the failure banner's background.
        val initialColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {
                // navArgs.securityAreaId is passed as alarmId, and the composable uses that value
                // as the target of addSensors when only moving sensors.
                AutoDeletingSecurityAreaWarning(
                    title = navArgs.title,
                    buttonText = navArgs.buttonTitle,
                    viewModel = viewModel,
                    bannerColor = initialColor,
                    securityAreaName = navArgs.securityAreaName,
                    alarmId = navArgs.securityAreaId,
                    onDeleteSuccess = { onSuccess() },
                    onChangeSavedFailure = { onAssignSensorsFailed() },
                    onDeleteFailure = { onDeleteFailed() },
                    onBackClick = { onNavigateBack() },
                    selectedSecurityAreaNames = navArgs.securityAreasThatWillBecomeEmpty.asList()
                )
                // System back does the same as the top bar arrow, so both reset the users state
                // before popping.
                BackHandler {
                    onNavigateBack()
                }
            }
        }
    }
}

/**
 * Warning message to be shown when a security area will be deleted
 *
 * Shows users affected
 */
@Composable
internal fun AutoDeletingSecurityAreaWarning(
    title: String,
    buttonText: String,
    viewModel: SecurityAreasViewModel,
    bannerColor: Int,
    securityAreaName: String,
    alarmId: String,
    onDeleteSuccess: () -> Unit,
    onChangeSavedFailure: () -> Unit,
    onDeleteFailure: () -> Unit,
    onBackClick: () -> Unit,
    selectedSecurityAreaNames: List<String>,
) {
    // securityAreaViewState starts as null until its first emission, which the when below handles
    // as a no-op.
    val usersViewState = viewModel.usersViewState.collectAsState()
    val securityAreaViewState = viewModel.securityAreaViewState.collectAsState(initial = null)

    // These flags are local to this composition. isProcessing is set by Processing from either
    // stream and cleared only by a security-area Failure.
    val showFailure = remember { mutableStateOf(false) }
    val isProcessing = remember { mutableStateOf(false) }

    fun castUsersResult(): ViewModelResult<List<HouseUser>> = usersViewState.value

    fun castSecurityAreaResult(): ViewModelResult<SecurityArea>? = securityAreaViewState.value

    // Run side effects
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, so the user lookup runs once when this composable enters composition, not
        // on every recomposition.
        viewModel.determineHouseUsers(viewModel.houseId, selectedSecurityAreaNames)
    }

    // collectLatest cancels the handling of a value when a newer one arrives, so only the latest
    // saved-change result is acted on.
    LaunchedEffect(viewModel.changeSavedSuccessfully) {
        viewModel.changeSavedSuccessfully.collectLatest {
            // On Success, deleteEmptySecurityAreas is called, and its outcome then arrives through
            // deletedSecurityAreaSuccessfully in the next effect.
            when (it) {
                is Processing -> {
                    isProcessing.value = true
                }
                is Success -> {
                    // Change is saved correctly so the area which is now empty can be deleted
                    viewModel.deleteEmptySecurityAreas()
                }
                is Failure -> {
                    onChangeSavedFailure.invoke()
                }
            }
        }
    }

    // Any value that is not Success, Processing included, goes to onDeleteFailure.
    LaunchedEffect(viewModel.deletedSecurityAreaSuccessfully) {
        viewModel.deletedSecurityAreaSuccessfully.collectLatest {
            if (it is Success) {
                onDeleteSuccess.invoke()
            } else {
                onDeleteFailure.invoke()
            }
        }
    }

    // Keyed on the current result, so the effect restarts for each new value. Success adds sensors
    // to the view model's selected area, not to the alarmId argument.
    LaunchedEffect(castSecurityAreaResult()) {
        when (val result = castSecurityAreaResult()) {
            is Processing -> {
                isProcessing.value = true
            }
            is Success -> {
                viewModel.addSensors(viewModel.selectedSecurityArea.areaId)
            }
            is Failure -> {
                isProcessing.value = false
                showFailure.value = true
            }
            null -> {}
        }
    }

    // Show the view
    if (isProcessing.value) {
        // Title and message depend on whether a new area name is pending. For example, a blank
        // name gives moving_sensors with move_sensors_progress formatted with securityAreaName.
        val progressTitle = if (viewModel.securityAreaName.isNotBlank()) {
            stringResource(id = R.string.adding_sensors)
        } else {
            stringResource(id = R.string.moving_sensors)
        }
        val progressMessage = if (viewModel.securityAreaName.isNotBlank()) {
            stringResource(id = R.string.adding_sensors_instructions)
        } else {
            stringResource(id = R.string.move_sensors_progress, securityAreaName)
        }
        // The progress screen replaces the whole layout, including the failure banner, while
        // isProcessing is true.
        ProgressScreen(
            title = progressTitle,
            progressMessage = progressMessage,
            false,
        )
    } else {
        MainTheme {
            Surface(modifier = Modifier.fillMaxSize()) {
                // Banner
                val bannerMessage = stringResource(id = R.string.moving_sensors_failed)
                val bannerIsVisible = showFailure.value
                // Color(Int) reads the captured value as a packed ARGB colour.
                val color = Color(bannerColor)

                Box {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = title,
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = {
                                    onBackClick.invoke()
                                },
                            )
                        },
                        bottomBar = {
                            PelneTroButtonDock {
                                // A non-blank pending name means an area is added first. Its
                                // result flows through securityAreaViewState, which then adds the
                                // sensors.
                                PelneTroPrimaryButton(
                                    text = buttonText,
                                    onClick = {
                                        // If a new security area is being created
                                        if (viewModel.securityAreaName.isNotBlank()) {
                                            viewModel.addAlarmSecurityArea()
                                        } else {
                                            // Just move sensors
                                            viewModel.addSensors(alarmId)
                                        }
                                    },
                                )
                            }
                        },
                    ) {
                        // Body
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            PelneTroVerticalSpacer20()
                            // The names come from the view model's selected sensors and are
                            // recomputed on each recomposition. They do not come from the
                            // selectedSecurityAreaNames parameter.
                            val areaNames = viewModel.getEmptySecurityAreaNamesBasedOnSelectedSensors()
                            val sensorNames = formatSecurityAreasThatWillBeDeleted(areaNames.toTypedArray())
                            PelneTroParagraphMediumText(
                                text = stringResource(
                                    id = R.string.move_sensors_warning_multiples,
                                    securityAreaName,
                                    sensorNames
                                ),
                                modifier = Modifier.padding(
                                    horizontal = MainTheme.dimens.spacing16
                                ),
                            )
                            PelneTroVerticalSpacer32()
                            // The users list appears only after a Success with at least one user;
                            // Processing, Failure or an empty list show nothing.
                            if (castUsersResult().isViewModelResultSuccess) {
                                if ((castUsersResult() as Success<List<HouseUser>>).value.isNotEmpty()) {
                                    AffectedUsersList((castUsersResult() as Success<List<HouseUser>>).value)
                                }
                            }
                        }
                    }

                    // Banner Composable is declared after scaffold to make it appear over topBar
                    PelneTroNegativeBanner(
                        message = bannerMessage,
                        visible = showFailure.value,
                        onDismiss = { isShown -> showFailure.value = isShown },
                        backgroundColor = color,
                    )
                }
            }
        }
    }
}

/**
 * The preview gets its view model from viewModel() with the default factory instead of the
 * activity-scoped instance.
 */
@Preview
@Composable
private fun PreviewMoveSensorsWarningScreen() {
    AutoDeletingSecurityAreaWarning(
        title = "Move Sensors",
        buttonText = "Remove Security Area",
        viewModel = viewModel(),
        bannerColor = 1,
        securityAreaName = "Security Area Name",
        alarmId = "65c9f5df599d682569fac1b2",
        onDeleteSuccess = {},
        onChangeSavedFailure = {},
        onDeleteFailure = {},
        onBackClick = {},
        selectedSecurityAreaNames = listOf("Security Area 1", "Security Area 2")
    )
}

/**
 * Joins the names into one string. Each name is wrapped in security_area_name_tuple, with
 * space_and_space between neighbours and none after the last. For ["A","B"] this gives tuple(A) +
 * separator + tuple(B). A null name becomes "null" through toString, and an empty array gives "".
 */
@Composable
private fun formatSecurityAreasThatWillBeDeleted(securityAreaNames: Array<String?>): String {
    var text = ""
    securityAreaNames.forEachIndexed { uId, name ->
        val fullName = stringResource(id = R.string.security_area_name_tuple, name.toString())
        text += fullName
        if (uId != securityAreaNames.lastIndex) {
            text += stringResource(id = R.string.space_and_space)
        }
    }
    return text
}

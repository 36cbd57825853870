/*
 * Confirms removal of a security area that has no sensors to move and runs the deletion through
 * the activity-scoped SecurityAreasViewModel. The fragment wires two navigation callbacks into
 * RemoveSecurityAreaScreen. A Success on deletedSecurityAreaSuccessfully navigates to the security
 * area home, while back either pops or goes home depending on the comeFromSettingsScreen argument.
 * The screen keeps two local flags: removing swaps the content for a progress view, and
 * sensorsFailed shows a negative banner after any result that is not Success.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class RemoveAreaNoSensorsFragment : Hilt_RemoveAreaNoSensorsFragment() {

    /**
     * Only comeFromSettingsScreen is read here, and it decides how back navigation behaves.
     */
    val navArgs: RemoveAreaNoSensorsFragmentArgs by navArgs()

    private val viewModel: SecurityAreasViewModel by activityViewModels()


    /**
     * Coming from settings it pops one destination; from anywhere else it navigates to the
     * security area home for the selected area's alarm.
     */
    internal fun onNavigateBack() {
        if (navArgs.comeFromSettingsScreen) {
            findNavController().popBackStack()
        } else {
            findNavController().navigate(
                RemoveAreaNoSensorsFragmentDirections.actionSecurityAreaHome(
                    viewModel.selectedSecurityArea.alarmId
                )
            )
        }
    }

    /**
     * Called after a successful deletion; it goes to the same home destination as the non-settings
     * back path, using the alarm id of the selected area.
     */
    internal fun onSuccess() {
        findNavController().navigate(
            RemoveAreaNoSensorsFragmentDirections.actionSecurityAreaHome(
                viewModel.selectedSecurityArea.alarmId
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // The status bar color becomes the failure banner's background.
                val window = requireActivity().window
                RemoveSecurityAreaScreen(
                    viewModel = viewModel,
                    color = window.statusBarColor,
                    onRemoved = ::onSuccess,
                    onBack = ::onNavigateBack
                )
            }
        }
    }
}

@Composable
fun RemoveSecurityAreaScreen(
    viewModel: SecurityAreasViewModel,
    color: Int,
    onRemoved: () -> Unit,
    onBack: () -> Unit
) {

    // removing hides the form behind ProgressScreen and sensorsFailed drives the banner; both
    // reset if the screen leaves composition.
    var sensorsFailed by remember { mutableStateOf(false) }
    var removing by remember { mutableStateOf(false) }

    // Keyed on the flow instance, so collection restarts only if the view model hands out a
    // different flow. A non-Success result clears removing, which is the only way back from the
    // progress view to the form and its banner.
    LaunchedEffect(key1 = viewModel.deletedSecurityAreaSuccessfully) {
        viewModel.deletedSecurityAreaSuccessfully.collectLatest {
            if (it is ViewModelResult.Success) {
                onRemoved()
            } else {
                removing = false
                sensorsFailed = true
            }
        }
    }
    // The progress message falls back to an empty name when no area is marked for deletion.
    if (removing) {
        ProgressScreen(
            title = stringResource(R.string.removing_area),
            progressMessage = stringResource(
                R.string.removing_security_area,
                viewModel.securityAreaToBeDeleted?.name ?: ""
            ),
            showBackNavigation = false
        )
    } else {
        MainTheme {
            Surface(modifier = Modifier.fillMaxSize()) {
                Box(contentAlignment = Alignment.TopStart) {

                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(R.string.security_area),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = onBack
                            )
                        },
                        bottomBar = {
                            PelneTroButtonDock() {
                                // removing is set before the delete call, so the progress view is
                                // already showing when a result can arrive.
                                PelneTroSecondaryButton(
                                    text = stringResource(R.string.remove_security_area),
                                    onClick = {
                                        removing = true
                                        viewModel.deleteAlarmSecurityArea()
                                    })
                            }
                        }
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The body stays empty when no area is marked for deletion; the
                            // subtitle is the area name carried by its hubFirmwareAreaId.
                            viewModel.securityAreaToBeDeleted?.let { area ->
                                PelneTroSectionHeader(
                                    title = area.name,
                                    subtitle = area.hubFirmwareAreaId.areaName
                                )
                            }
                        }
                    }
                    // Overlays the Scaffold from the same Box; onDismiss stores whatever
                    // visibility the banner reports.
                    PelneTroNegativeBanner(
                        message = stringResource(R.string.moving_sensors_failed),
                        visible = sensorsFailed,
                        backgroundColor = Color(color),
                        onDismiss = {
                            sensorsFailed = it
                        }
                    )
                }
            }
        }
    }
    // Placed outside the if, so onBack is handed to BackHandler in both the progress and the form
    // state, matching the top bar arrow.
    BackHandler {
        onBack()
    }
}
